/*
 * RxJava Observer for BaseModel responses. State 0 goes to the subclass's onSuccess with the
 * payload, and any other state goes to onException. Stream errors and non-zero states are only
 * logged unless a subclass overrides onError or onException.
 */
package com.evdanix.tool_core.net;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer 接口: state 为 0 时把 resInfo 交给 onSuccess, 其他状态交给 onException
 */
public abstract class BaseObserver<T> implements Observer<BaseModel<T>> {

    private static final String TAG = "BaseObserver";

    protected BaseObserver() {
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(BaseModel<T> model) {
        // onSuccess can receive null when state is 0 but resInfo was not set.
        if (model.getState() == 0) {
            onSuccess(model.getResInfo());
        } else {
            onException(model);
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "onError:" + e);
    }

    protected abstract void onSuccess(T t);

    protected void onException(BaseModel baseModel) {
        Log.e(TAG, "onException:" + baseModel);
    }

    @Override
    public void onComplete() {

    }
}
