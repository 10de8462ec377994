/*
 * Wraps the main screen's server calls in one RxJava pattern. Each request is bound to the passed
 * activity's lifecycle, runs on the io scheduler and delivers to HttpSubscriber callbacks on the
 * main thread, which report to the PlanView. The user-info calls also store the User in
 * UserManager; loadUserInfo then asks the view to make a pending plan, so that step comes after
 * the save. Each method binds to the activity argument it is given; the constructor's activity
 * serves only the toasts in createPlan.
 */
package com.torvofen.app.activity;

import com.torvofen.app.R;
import com.torvofen.app.base.BaseActivity;
import com.torvofen.app.bean.BaseModle;
import com.torvofen.app.bean.PlanCurrentBean;
import com.torvofen.app.bean.User;
import com.torvofen.app.http.ApiConfig;
import com.torvofen.app.http.HttpSubscriber;
import com.torvofen.app.manager.UserManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The main screen's requests: the signed-in user's info and state, and the user's study plan
 * (current plan, making a plan, finishing it).
 */
public class MainPresenter {

    private final BaseActivity activity;
    private final MainContract.PlanView view;

    public MainPresenter(BaseActivity activity, MainContract.PlanView view) {
        this.activity = activity;
        this.view = view;
    }

    /** Takes the user's state (VIP and the rest) from the server and saves it. */
    public void getUserStatus(BaseActivity activity, int userId) {
        // Sends the same request as loadUserInfo but stops after saving; the view is not told.
        ApiConfig.getApi().getUserInfo(userId)
                .compose(activity.<BaseModle<User>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseModle<User>>(activity, false) {
                    @Override
                    public void onSuccess(BaseModle<User> data) {
                        UserManager.getInstance().saveUser(data.getResInfo());
                    }
                });
    }

    /** Takes the user's info from the server, saves it, then lets the view make a pending plan. */
    public void loadUserInfo(BaseActivity activity, int userId) {
        ApiConfig.getApi().getUserInfo(userId)
                .compose(activity.<BaseModle<User>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseModle<User>>(activity, false) {
                    @Override
                    public void onSuccess(BaseModle<User> data) {
                        UserManager.getInstance().saveUser(data.getResInfo());
                        // Runs only after saveUser, so the new info is already stored when the
                        // view acts on it.
                        view.createPlanIfInfoComplete();
                    }
                });
    }

    public void loadCurrentPlan(BaseActivity activity, int userId) {
        ApiConfig.getApi().getCurrentPlan(userId)
                .compose(activity.<BaseModle<PlanCurrentBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseModle<PlanCurrentBean>>(activity, false) {
                    @Override
                    public void onSuccess(BaseModle<PlanCurrentBean> data) {
                        view.onPlanCurrentLoaded(data.getResInfo());
                    }

                    @Override
                    public void onNoData(BaseModle<PlanCurrentBean> data) {
                        // A reply with no data means there is no current plan, and the view gets a
                        // fresh PlanCurrentBean for that case. A null reply produces no callback
                        // at all.
                        if (data != null) {
                            view.onPlanCurrentLoaded(new PlanCurrentBean());
                        }
                    }
                });
    }

    public void checkPlanFinished(BaseActivity activity, int userId, int planId) {
        ApiConfig.getApi().checkPlanFinished(userId, planId)
                .compose(activity.<BaseModle<Boolean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseModle<Boolean>>(activity, false) {
                    @Override
                    public void onSuccess(BaseModle<Boolean> data) {
                        // Only a true result opens the completed page; false does nothing.
                        if (data.getResInfo()) {
                            view.openPlanCompletedPage();
                        }
                    }
                });
    }

    public void setCurrentPlan(BaseActivity activity, int planId) {
        // Unlike the other calls here, the user id comes from UserManager rather than from a
        // parameter.
        ApiConfig.getApi().setCurrentPlan(UserManager.getInstance().getUserId(), planId)
                .compose(activity.<BaseModle<Object>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseModle<Object>>(activity, false) {
                    @Override
                    public void onSuccess(BaseModle<Object> data) {
                        view.onPlanCurrentSet();
                    }

                    @Override
                    public void onNoData(BaseModle<Object> data) {
                        // A no-data reply also counts as success, so the view is told either way
                        // unless the reply is null.
                        if (data != null) {
                            view.onPlanCurrentSet();
                        }
                    }
                });
    }

    public void createPlan(BaseActivity activity, int userId, int directionId, int industryId, int positionId) {
        ApiConfig.getApi().createPlan(userId, directionId, industryId, positionId)
                .compose(activity.<BaseModle<Integer>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseModle<Integer>>(activity, true) {
                    @Override
                    public void onSuccess(BaseModle<Integer> data) {
                        view.onPlanCreated(data.getResInfo());
                    }

                    @Override
                    public void onFailure(BaseModle<Integer> data) {
                        // MainPresenter.this.activity is the constructor's activity, not the
                        // parameter of the same name that shadows it.
                        MainPresenter.this.activity.showShortToast(data.getStateInfo());
                    }

                    @Override
                    public void onException(Throwable e, BaseModle<Integer> data) {
                        MainPresenter.this.activity.showShortToastRes(R.string.text_request_fail);
                    }
                });
    }
}
