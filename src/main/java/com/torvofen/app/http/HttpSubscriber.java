package com.torvofen.app.http;

import android.content.Context;

import com.torvofen.app.base.BaseActivity;
import com.torvofen.app.bean.BaseModle;
import com.torvofen.app.util.LogUtils;
import com.torvofen.app.util.NetworkUtils;

import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * A subscriber to the app's API answers (BaseModle) that sorts each answer into the hooks that the screens
 * override: state 200 with data is a success, state 200 without data is "no data", another state
 * is a failure, and an error is an exception (a request failure when no network is there).
 * With showLoading it shows the activity's loading dialog while the request runs. Unsubscribing
 * before the answer came (the screen went away) is told to onCancelled.
 */
public abstract class HttpSubscriber<T> extends Subscriber<T> {

    public static final int STATE_SUCCESS = 200;

    protected Context context;
    private final boolean showLoading;
    private volatile boolean finished;

    public HttpSubscriber(Context context, boolean showLoading) {
        this.context = context;
        this.showLoading = showLoading;
    }

    @Override
    public void onStart() {
        add(Subscriptions.create(new Action0() {
            @Override
            public void call() {
                if (!finished) {
                    dismissLoading();
                    onCancelled();
                }
            }
        }));
        if (showLoading && context instanceof BaseActivity) {
            ((BaseActivity) context).showLoading(null);
        }
    }

    @Override
    public void onCompleted() {
        finished = true;
        dismissLoading();
        onFinish();
    }

    @Override
    public void onError(Throwable e) {
        finished = true;
        dismissLoading();
        LogUtils.log(String.valueOf(e));
        if (context != null && !NetworkUtils.isNetworkAvailable(context)) {
            onRequestFail();
            onNoNetwork();
        }
        onException(e, null);
        onError(e, null);
        onRequestError(e, null);
        onFinish();
    }

    @Override
    public void onNext(T t) {
        BaseModle<?> modle = (BaseModle<?>) t;
        if (modle == null) {
            onNoData(null);
            showEmpty(null);
        } else if (modle.getState() == STATE_SUCCESS) {
            if (modle.getResInfo() == null) {
                onNoData(t);
                showEmpty(t);
            } else {
                onSuccess(t);
                onResult(t);
                showCourses(t);
            }
        } else {
            onFailure(t);
            onOtherState(t);
            onOtherResult(t);
            onStateError(t);
        }
    }

    private void dismissLoading() {
        if (showLoading && context instanceof BaseActivity) {
            ((BaseActivity) context).dismissLoadingDialog();
        }
    }

    /** The request ended, with an answer or with an error. */
    public void onFinish() {
    }

    /** State 200 with data. */
    public void onSuccess(T data) {
    }

    /** State 200 with data (the same answer as onSuccess). */
    public void onResult(T data) {
    }

    /** State 200 with data, for lists of courses. */
    public void showCourses(T data) {
    }

    /** No answer, or state 200 without data. */
    public void onNoData(T data) {
    }

    /** No answer, or state 200 without data, for lists. */
    public void showEmpty(T data) {
    }

    /** A state other than 200; the answer's stateInfo says why. */
    public void onFailure(T data) {
    }

    /** A state other than 200. */
    public void onOtherState(T data) {
    }

    /** A state other than 200. */
    public void onOtherResult(T data) {
    }

    /** The request failed or the answer could not be read. */
    public void onException(Throwable e, T data) {
    }

    /** The request failed or the answer could not be read. */
    public void onError(Throwable e, T data) {
    }

    /** The request failed or the answer could not be read. */
    public void onRequestError(Throwable e, T data) {
    }

    /** A state other than 200. */
    public void onStateError(T data) {
    }

    /** The request failed because no network is there. */
    public void onNoNetwork() {
    }

    /** The request failed because no network is there. */
    public void onRequestFail() {
    }

    /** The request was cancelled before its answer came. */
    public void onCancelled() {
    }
}
