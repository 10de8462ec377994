/*
 * Loads the recommend page's data and hands it to RecommendView. loadHomeData checks the network,
 * then starts the carousel, barrage and random-course requests at once, each bound to the
 * fragment's lifecycle. refreshPlanStatus chooses between the user's own plan and ready-made
 * plans. Slides and courses are kept in lists so that later clicks, given as adapter positions,
 * map back to items. Every subscription goes into one CompositeSubscription, which destroy clears.
 */
package com.torvofen.app.fragment.home.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.torvofen.app.bean.BarrageMessage;
import com.torvofen.app.bean.BaseModle;
import com.torvofen.app.bean.Carousel;
import com.torvofen.app.bean.Plan;
import com.torvofen.app.bean.RandomCourse;
import com.torvofen.app.bean.User;
import com.torvofen.app.fragment.home.view.RecommendView;
import com.torvofen.app.http.ApiConfig;
import com.torvofen.app.http.HttpSubscriber;
import com.torvofen.app.manager.UserManager;
import com.torvofen.app.util.NetworkUtils;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The recommend page: carousel, random courses, barrage and the study plan entry (the user's plan,
 * or ready-made plans for a user without one).
 */
public class RecommendPresenter {

    /** How many random courses the page shows. */
    private static final int COURSE_COUNT = 6;

    private final Activity activity;
    private final RecommendView view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Replaced as a whole on each successful carousel load; the click handler indexes into it.
     */
    private final List<Carousel> carousels = new ArrayList<>();
    private final List<RandomCourse> courses = new ArrayList<>();

    public RecommendPresenter(Activity activity, RecommendView view) {
        this.activity = activity;
        this.view = view;
    }

    /** Carousel and barrage, then the recommended courses. */
    public void loadHomeData(RxFragment fragment) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            view.showNoNet();
            return;
        }
        view.hideNoNet();
        // The loading state is ended by the course request or by a carousel error; a carousel
        // success leaves it to the course request.
        view.showLoading();
        subscriptions.add(ApiConfig.getApi().getCarousels()
                .compose(fragment.<BaseModle<ArrayList<Carousel>>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseModle<ArrayList<Carousel>>>(activity, false) {
                    @Override
                    public void onSuccess(BaseModle<ArrayList<Carousel>> data) {
                        carousels.clear();
                        // The slides are read from the envelope's resInfo field, not from data.
                        carousels.addAll(data.getResInfo());
                        view.showCarousel(carousels);
                        view.showIndicators(carousels.size());
                        if (!carousels.isEmpty()) {
                            // start in the middle of the endless carousel, on its first slide
                            int middle = Integer.MAX_VALUE / 2;
                            // Integer.MAX_VALUE / 2 is 1073741823; with 4 slides the remainder is
                            // 3, so the target is 1073741820, whose position modulo 4 is 0, the
                            // first slide, with room to scroll both ways.
                            view.scrollCarouselTo(middle - middle % carousels.size());
                        }
                    }

                    @Override
                    public void onException(Throwable e, BaseModle<ArrayList<Carousel>> data) {
                        view.hideLoading();
                        // Any carousel error ends the loading state and shows the no-network view,
                        // even though the course request may still fill the page.
                        view.showNoNet();
                    }
                }));
        subscriptions.add(ApiConfig.getApi().getBarrages()
                .compose(fragment.<BaseModle<ArrayList<BarrageMessage>>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseModle<ArrayList<BarrageMessage>>>(activity, false) {
                    @Override
                    public void onSuccess(BaseModle<ArrayList<BarrageMessage>> data) {
                        // Each barrage message is passed to the view separately, in the order
                        // received.
                        for (BarrageMessage message : data.getResInfo()) {
                            view.showBarrage(message);
                        }
                    }
                }));
        // The courses are requested right away, in parallel with the two requests above, not after
        // they finish.
        loadRecommend(fragment);
    }

    /**
     * Public so the courses can be reloaded on their own; asks for COURSE_COUNT courses and
     * replaces the list only on success.
     */
    public void loadRecommend(RxFragment fragment) {
        subscriptions.add(ApiConfig.getApi().getRandomCourses(COURSE_COUNT)
                .compose(fragment.<BaseModle<ArrayList<RandomCourse>>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseModle<ArrayList<RandomCourse>>>(activity, false) {
                    @Override
                    public void onSuccess(BaseModle<ArrayList<RandomCourse>> data) {
                        courses.clear();
                        courses.addAll(data.getResInfo());
                        view.hideLoading();
                        view.showCourses(courses);
                    }

                    // No data, a failed status and an exception all just end the loading state,
                    // leaving any courses already shown in place.
                    @Override
                    public void onNoData(BaseModle<ArrayList<RandomCourse>> data) {
                        view.hideLoading();
                    }

                    @Override
                    public void onFailure(BaseModle<ArrayList<RandomCourse>> data) {
                        view.hideLoading();
                    }

                    @Override
                    public void onException(Throwable e, BaseModle<ArrayList<RandomCourse>> data) {
                        view.hideLoading();
                    }
                }));
    }

    /**
     * A user with a plan sees its name on the plan entry; anyone else is offered ready-made plans.
     */
    public void refreshPlanStatus(RxFragment fragment) {
        User user = UserManager.getInstance().getUser();
        // isLogin is tested first, so getPlanId is reached only for a logged-in user.
        if (UserManager.getInstance().isLogin() && user.getPlanId() != 0) {
            view.hideFastPlan();
            view.showStatus(TextUtils.isEmpty(user.getPlanName()) ? "我的学习计划" : user.getPlanName());
            return;
        }
        // Everyone else is offered to make a plan and the ready-made plans are fetched; their
        // block is shown only once they arrive, and hidden when the server has none.
        view.showStatus("定制学习计划");
        subscriptions.add(ApiConfig.getApi().getFastPlans()
                .compose(fragment.<BaseModle<ArrayList<Plan>>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseModle<ArrayList<Plan>>>(activity, false) {
                    @Override
                    public void onSuccess(BaseModle<ArrayList<Plan>> data) {
                        view.showFastPlans(data.getResInfo());
                        view.showFastPlan();
                    }

                    @Override
                    public void onNoData(BaseModle<ArrayList<Plan>> data) {
                        view.hideFastPlan();
                    }
                }));
    }

    public int getCarouselCount() {
        return carousels.size();
    }

    /** position is the adapter position in the endless carousel. */
    public void onCarouselItemClick(int position) {
        if (!carousels.isEmpty() && position >= 0) {
            // The endless adapter reports large positions, so the modulo maps them back; for
            // example, with 4 slides position 1073741821 opens slide 1.
            view.onCarouselClick(carousels.get(position % carousels.size()));
        }
    }

    public void onCourseItemClick(int position) {
        // The bounds are checked because a click can arrive with a position outside the current
        // list, such as -1 while the list changes.
        if (position >= 0 && position < courses.size()) {
            view.openCourse(courses.get(position));
        }
    }

    public void destroy() {
        // clear, unlike unsubscribe, leaves the container usable, so loadHomeData may be called
        // again afterwards.
        subscriptions.clear();
    }
}
