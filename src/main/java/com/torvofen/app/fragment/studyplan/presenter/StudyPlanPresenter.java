/*
 * Loads the study plan tab's data in three independent requests: the user's current plan, the
 * lecture and courses of a plan, and a sample of the plan's users. Each request is tied to the
 * fragment's lifecycle, runs on the IO scheduler and reports to the StudyPlanContract.ContractView
 * on the main thread. Failures go to showError, either with the server's state code and message or
 * with an empty code and the exception's message. No state is kept between calls, so the caller
 * supplies every user and plan id.
 */
package com.torvofen.app.fragment.studyplan.presenter;

import android.app.Activity;

import com.torvofen.app.bean.BaseModle;
import com.torvofen.app.bean.PlanCurrentBean;
import com.torvofen.app.bean.PlanDetailBean;
import com.torvofen.app.bean.PlanUsersBean;
import com.torvofen.app.fragment.studyplan.StudyPlanContract;
import com.torvofen.app.http.ApiConfig;
import com.torvofen.app.http.HttpSubscriber;
import com.trello.rxlifecycle.components.support.RxFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the user's current plan, its courses and lecture, and who else studies it.
 */
public class StudyPlanPresenter {

    private final Activity activity;
    private final StudyPlanContract.ContractView view;

    public StudyPlanPresenter(Activity activity, StudyPlanContract.ContractView view) {
        this.activity = activity;
        this.view = view;
    }

    public void loadCurrentPlan(RxFragment fragment, int userId) {
        ApiConfig.getApi().getCurrentPlan(userId)
                .compose(fragment.<BaseModle<PlanCurrentBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseModle<PlanCurrentBean>>(activity, false) {
                    @Override
                    public void onSuccess(BaseModle<PlanCurrentBean> data) {
                        view.showCurrentPlan(data.getResInfo());
                    }

                    @Override
                    public void onNoData(BaseModle<PlanCurrentBean> data) {
                        // no plan: the empty page
                        view.showCurrentPlan(new PlanCurrentBean());
                    }

                    @Override
                    public void onFailure(BaseModle<PlanCurrentBean> data) {
                        // The numeric state is turned into text so both failure kinds share
                        // showError(String, String); for example, state 3 gives showError("3",
                        // stateInfo).
                        view.showError(String.valueOf(data.getState()), data.getStateInfo());
                    }

                    @Override
                    public void onException(Throwable e, BaseModle<PlanCurrentBean> data) {
                        // An exception has no server state, so the code is empty; String.valueOf
                        // passes a null message as "null" rather than as null.
                        view.showError("", String.valueOf(e.getMessage()));
                    }
                });
    }

    /**
     * One request returns both the lecture and the course list of planId.
     */
    public void loadPlanCourses(RxFragment fragment, int planId) {
        ApiConfig.getApi().getPlanDetail(planId)
                .compose(fragment.<BaseModle<PlanDetailBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseModle<PlanDetailBean>>(activity, false) {
                    @Override
                    public void onSuccess(BaseModle<PlanDetailBean> data) {
                        PlanDetailBean detail = data.getResInfo();
                        // The lecture and the courses are independent: a plan without a lecture
                        // still shows its courses, and a missing part leaves that section as the
                        // view already had it.
                        if (detail.getLecture() != null) {
                            view.showLecture(detail.getLecture());
                        }
                        if (detail.getCourses() != null) {
                            view.showCourses(detail.getCourses());
                        }
                    }

                    // This request has no onNoData override, unlike loadCurrentPlan, so the
                    // presenter adds nothing for a reply without data.
                    @Override
                    public void onFailure(BaseModle<PlanDetailBean> data) {
                        view.showError(String.valueOf(data.getState()), data.getStateInfo());
                    }

                    @Override
                    public void onException(Throwable e, BaseModle<PlanDetailBean> data) {
                        view.showError("", String.valueOf(e.getMessage()));
                    }
                });
    }

    /**
     * count is passed to the server as given; the number shown comes back separately through
     * getCount.
     */
    public void loadStudyUsers(RxFragment fragment, int planId, int count) {
        ApiConfig.getApi().getStudyUsers(planId, count)
                .compose(fragment.<BaseModle<PlanUsersBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseModle<PlanUsersBean>>(activity, false) {
                    @Override
                    public void onSuccess(BaseModle<PlanUsersBean> data) {
                        PlanUsersBean users = data.getResInfo();
                        // Without head images nothing is shown, even when the server sends a
                        // count.
                        if (users.getHeadImages() != null) {
                            view.showStudyUsers(users.getHeadImages(), users.getCount());
                        }
                    }

                    // Only exceptions reach showError here; this presenter adds no handling for
                    // no-data or failure replies.
                    @Override
                    public void onException(Throwable e, BaseModle<PlanUsersBean> data) {
                        view.showError("", String.valueOf(e.getMessage()));
                    }
                });
    }
}
