/*
 * Sends a question for a user, course and lecture on an IO thread and handles the reply on the
 * main thread, bound to the lifecycle of the activity passed in. A reply counts as accepted both
 * on success and on a no-data reply that still has a body; then the view's onSubmitSuccess runs.
 * Failures show the server's state text, and exceptions show a fixed request-failed text.
 */
package com.torvofen.app.activity.me.presenter;

import com.torvofen.app.R;
import com.torvofen.app.activity.me.PutQuestionsContract;
import com.torvofen.app.base.BaseActivity;
import com.torvofen.app.bean.BaseModle;
import com.torvofen.app.http.ApiConfig;
import com.torvofen.app.http.HttpSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sends a question about a lecture of a course and tells the view when the server took it.
 */
public class PutQuestionsPresenter {

    private final BaseActivity activity;
    private final PutQuestionsContract.View2 view;

    public PutQuestionsPresenter(BaseActivity activity, PutQuestionsContract.View2 view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * The activity argument drives lifecycle binding and the subscriber, while toasts go through
     * the activity given to the constructor.
     */
    public void submitQuestion(BaseActivity activity, int userId, int courseId, int lectureId, String content) {
        ApiConfig.getApi().submitQuestion(userId, courseId, lectureId, content)
                .compose(activity.<BaseModle<Object>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseModle<Object>>(activity, true) {
                    @Override
                    public void onSuccess(BaseModle<Object> data) {
                        view.onSubmitSuccess();
                    }

                    @Override
                    public void onNoData(BaseModle<Object> data) {
                        // A no-data reply without a body is ignored: no callback and no toast.
                        if (data != null) {
                            view.onSubmitSuccess();
                        }
                    }

                    @Override
                    public void onFailure(BaseModle<Object> data) {
                        PutQuestionsPresenter.this.activity.showShortToast(data.getStateInfo());
                    }

                    @Override
                    public void onException(Throwable e, BaseModle<Object> data) {
                        PutQuestionsPresenter.this.activity.showShortToastRes(R.string.text_request_fail);
                    }
                });
    }
}
