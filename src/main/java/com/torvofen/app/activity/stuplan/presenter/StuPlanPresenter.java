/*
 * Runs five plan requests against the server, each on an IO thread with its reply on the main
 * thread and bound to the lifecycle of the activity passed to that call, and reports results to
 * the plan-list view. Listing and add-validation take the user id from the caller, while
 * switching, setting the current plan and deleting read it from UserManager. Switching and setting
 * the current plan hit the same endpoint and differ only in how they report: switching reports by
 * list position with messages, and setting reports by plan id with no failure handlers here.
 * Toasts always go through the activity held since construction.
 */
package com.torvofen.app.activity.stuplan.presenter;

import com.torvofen.app.R;
import com.torvofen.app.activity.stuplan.StuPlanContract;
import com.torvofen.app.base.BaseActivity;
import com.torvofen.app.bean.BaseModle;
import com.torvofen.app.bean.ChangeStuPlanListBean;
import com.torvofen.app.bean.PlanValidateBean;
import com.torvofen.app.http.ApiConfig;
import com.torvofen.app.http.HttpSubscriber;
import com.torvofen.app.manager.UserManager;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The user's plans: lists them, switches, removes and adds them.
 */
public class StuPlanPresenter {

    /**
     * Used only for toasts; each request binds to the activity passed to that method instead.
     */
    private final BaseActivity activity;
    private final StuPlanContract.StuPlanView view;

    public StuPlanPresenter(BaseActivity activity, StuPlanContract.StuPlanView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * No onFailure is overridden here, so a failure reply gets only what HttpSubscriber itself
     * does.
     */
    public void loadPlanList(BaseActivity activity, int userId) {
        ApiConfig.getApi().getUserPlans(userId)
                .compose(activity.<BaseModle<ArrayList<ChangeStuPlanListBean>>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseModle<ArrayList<ChangeStuPlanListBean>>>(activity, true) {
                    @Override
                    public void onSuccess(BaseModle<ArrayList<ChangeStuPlanListBean>> data) {
                        // getResInfo is passed unchecked, so a success reply with a null body
                        // reaches the view as null too.
                        view.showPlanList(data.getResInfo());
                    }

                    @Override
                    public void onNoData(BaseModle<ArrayList<ChangeStuPlanListBean>> data) {
                        // An empty result is reported as null, so showPlanList must accept null.
                        view.showPlanList(null);
                    }

                    @Override
                    public void onException(Throwable e, BaseModle<ArrayList<ChangeStuPlanListBean>> data) {
                        StuPlanPresenter.this.activity.showShortToastRes(R.string.text_request_fail);
                    }
                });
    }

    /**
     * position goes untouched to onPlanSwitched, so it must still name the same row when the reply
     * arrives; only the plan id goes to the server.
     */
    public void switchPlan(BaseActivity activity, int planId, final int position) {
        ApiConfig.getApi().setCurrentPlan(UserManager.getInstance().getUserId(), planId)
                .compose(activity.<BaseModle<Object>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseModle<Object>>(activity, true) {
                    @Override
                    public void onSuccess(BaseModle<Object> data) {
                        view.onPlanSwitched(position);
                    }

                    @Override
                    public void onNoData(BaseModle<Object> data) {
                        // A no-data reply counts as done only when it has a body; a null body does
                        // nothing.
                        if (data != null) {
                            view.onPlanSwitched(position);
                        }
                    }

                    @Override
                    public void onFailure(BaseModle<Object> data) {
                        StuPlanPresenter.this.activity.showShortToast(data.getStateInfo());
                    }

                    @Override
                    public void onException(Throwable e, BaseModle<Object> data) {
                        StuPlanPresenter.this.activity.showShortToastRes(R.string.text_request_fail);
                    }
                });
    }

    /**
     * Uses the same endpoint as switchPlan but reports the plan id and passes false as the
     * subscriber's second argument. It overrides no failure or exception callback, so this class
     * shows the user no message for it.
     */
    public void setCurrentPlan(BaseActivity activity, final int planId) {
        ApiConfig.getApi().setCurrentPlan(UserManager.getInstance().getUserId(), planId)
                .compose(activity.<BaseModle<Object>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseModle<Object>>(activity, false) {
                    @Override
                    public void onSuccess(BaseModle<Object> data) {
                        view.onCurrentPlanSet(planId);
                    }

                    @Override
                    public void onNoData(BaseModle<Object> data) {
                        if (data != null) {
                            view.onCurrentPlanSet(planId);
                        }
                    }
                });
    }

    /**
     * The reply's body goes to onPlanRemoved together with the caller's position; onNoData is not
     * overridden here.
     */
    public void deletePlan(BaseActivity activity, int planId, final int position) {
        ApiConfig.getApi().deletePlan(UserManager.getInstance().getUserId(), planId)
                .compose(activity.<BaseModle<PlanValidateBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseModle<PlanValidateBean>>(activity, true) {
                    @Override
                    public void onSuccess(BaseModle<PlanValidateBean> data) {
                        view.onPlanRemoved(data.getResInfo(), position);
                    }

                    @Override
                    public void onFailure(BaseModle<PlanValidateBean> data) {
                        StuPlanPresenter.this.activity.showShortToast(data.getStateInfo());
                    }

                    @Override
                    public void onException(Throwable e, BaseModle<PlanValidateBean> data) {
                        StuPlanPresenter.this.activity.showShortToastRes(R.string.text_request_fail);
                    }
                });
    }

    /**
     * time is sent to the server as given, and its PlanValidateBean answer goes to onPlanValidated
     * unchecked.
     */
    public void validateAddPlan(BaseActivity activity, int userId, String time) {
        ApiConfig.getApi().validateAddPlan(userId, time)
                .compose(activity.<BaseModle<PlanValidateBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseModle<PlanValidateBean>>(activity, true) {
                    @Override
                    public void onSuccess(BaseModle<PlanValidateBean> data) {
                        view.onPlanValidated(data.getResInfo());
                    }

                    @Override
                    public void onFailure(BaseModle<PlanValidateBean> data) {
                        StuPlanPresenter.this.activity.showShortToast(data.getStateInfo());
                    }

                    @Override
                    public void onException(Throwable e, BaseModle<PlanValidateBean> data) {
                        StuPlanPresenter.this.activity.showShortToastRes(R.string.text_request_fail);
                    }
                });
    }
}
