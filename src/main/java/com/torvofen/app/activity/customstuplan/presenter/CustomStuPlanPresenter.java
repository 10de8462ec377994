/*
 * Drives the plan wizard's three server steps through the same RxJava pattern. attachView loads
 * the job list; createPlan sends the user's picks and returns the new plan id through submitPlan;
 * addPlan makes that id the user's current plan and reports onPlanCreated. Each request is bound
 * to an activity's lifecycle, runs on the io scheduler and calls back on the main thread. The
 * callbacks read the view field when they fire, so a view passed to attachView replaces the
 * constructor's one for every later reply.
 */
package com.torvofen.app.activity.customstuplan.presenter;

import com.torvofen.app.R;
import com.torvofen.app.activity.customstuplan.CustomStuPlanContract;
import com.torvofen.app.base.BaseActivity;
import com.torvofen.app.bean.BaseModle;
import com.torvofen.app.bean.ListPlanItemBean;
import com.torvofen.app.http.ApiConfig;
import com.torvofen.app.http.HttpSubscriber;
import com.torvofen.app.manager.UserManager;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The plan wizard: loads the jobs to choose from, makes the plan of the user's picks and makes it
 * the user's current plan.
 */
public class CustomStuPlanPresenter {

    private final BaseActivity activity;
    /**
     * Not final, because attachView replaces it.
     */
    private CustomStuPlanContract.ContractView view;

    public CustomStuPlanPresenter(BaseActivity activity, CustomStuPlanContract.ContractView view) {
        this.activity = activity;
        this.view = view;
    }

    /** Takes the view and loads the job list into it. */
    public void attachView(CustomStuPlanContract.ContractView view) {
        // Set before the request, so the list reaches this view even if it differs from the
        // constructor's.
        this.view = view;
        // The list request is bound to the constructor's activity, while createPlan and addPlan
        // bind to the activity they are passed.
        ApiConfig.getApi().getPlanList()
                .compose(activity.<BaseModle<ArrayList<ListPlanItemBean>>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseModle<ArrayList<ListPlanItemBean>>>(activity, true) {
                    @Override
                    public void onSuccess(BaseModle<ArrayList<ListPlanItemBean>> data) {
                        CustomStuPlanPresenter.this.view.showPlanList(data.getResInfo());
                    }

                    @Override
                    public void onException(Throwable e, BaseModle<ArrayList<ListPlanItemBean>> data) {
                        // On an exception only a toast appears; the view gets no list.
                        CustomStuPlanPresenter.this.activity.showShortToastRes(R.string.text_request_fail);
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
                        view.submitPlan(data.getResInfo());
                    }

                    // A server refusal sends the wizard back to its first page after the toast. An
                    // exception, below, leaves the user on the current page.
                    @Override
                    public void onFailure(BaseModle<Integer> data) {
                        CustomStuPlanPresenter.this.activity.showShortToast(data.getStateInfo());
                        view.showFirstPage();
                    }

                    @Override
                    public void onException(Throwable e, BaseModle<Integer> data) {
                        CustomStuPlanPresenter.this.activity.showShortToastRes(R.string.text_request_fail);
                    }
                });
    }

    /**
     * planId is final so the callbacks can report the same id that was sent.
     */
    public void addPlan(BaseActivity activity, final int planId) {
        ApiConfig.getApi().addPlan(UserManager.getInstance().getUserId(), planId)
                .compose(activity.<BaseModle<Object>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseModle<Object>>(activity, true) {
                    @Override
                    public void onSuccess(BaseModle<Object> data) {
                        view.onPlanCreated(planId);
                    }

                    @Override
                    public void onNoData(BaseModle<Object> data) {
                        // A reply with no data still counts as success, as long as it is not null.
                        if (data != null) {
                            view.onPlanCreated(planId);
                        }
                    }

                    @Override
                    public void onFailure(BaseModle<Object> data) {
                        CustomStuPlanPresenter.this.activity.showShortToast(data.getStateInfo());
                    }

                    @Override
                    public void onException(Throwable e, BaseModle<Object> data) {
                        CustomStuPlanPresenter.this.activity.showShortToastRes(R.string.text_request_fail);
                    }
                });
    }
}
