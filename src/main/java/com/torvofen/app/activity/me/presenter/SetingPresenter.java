/*
 * Asks the server to end the given user's session on an IO thread, with the reply on the main
 * thread and bound to the passed activity's lifecycle. Success, or a no-data reply that still has
 * a body, calls the view's onLogoutSuccess. A failure toasts the server's state text and an
 * exception toasts a fixed request-failed text.
 */
package com.torvofen.app.activity.me.presenter;

import com.torvofen.app.R;
import com.torvofen.app.activity.me.SetingContract;
import com.torvofen.app.base.BaseActivity;
import com.torvofen.app.bean.BaseModle;
import com.torvofen.app.http.ApiConfig;
import com.torvofen.app.http.HttpSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Signs the user out on the server.
 */
public class SetingPresenter {

    private final BaseActivity activity;
    private final SetingContract.View2 view;

    public SetingPresenter(BaseActivity activity, SetingContract.View2 view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * The user id is sent as given, as a string; toasts use the constructor's activity, not this
     * argument.
     */
    public void logout(BaseActivity activity, String userId) {
        ApiConfig.getApi().logout(userId)
                .compose(activity.<BaseModle<Object>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<BaseModle<Object>>(activity, true) {
                    @Override
                    public void onSuccess(BaseModle<Object> data) {
                        view.onLogoutSuccess();
                    }

                    @Override
                    public void onNoData(BaseModle<Object> data) {
                        // A no-data reply with a null body ends without a callback or a message.
                        if (data != null) {
                            view.onLogoutSuccess();
                        }
                    }

                    @Override
                    public void onFailure(BaseModle<Object> data) {
                        SetingPresenter.this.activity.showShortToast(data.getStateInfo());
                    }

                    @Override
                    public void onException(Throwable e, BaseModle<Object> data) {
                        SetingPresenter.this.activity.showShortToastRes(R.string.text_request_fail);
                    }
                });
    }
}
