/*
 * Unwraps each BaseModle response: a status code of "000000" sends the payload to onSuccess, and
 * any other code sends the whole response to onException. Anything thrown inside either handler is
 * caught and logged here, so it never reaches the stream's onError. Subclasses override onError
 * and onException and call super to keep the logging, while onSubscribe ignores the disposable.
 */
package com.evdanix.audiodown;

import android.text.TextUtils;

import com.tencent.mars.xlog.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import logging.LogUtil;

/**
 * Observer 接口
 */
public abstract class BaseObserver<T> implements Observer<BaseModle<T>> {

    private static final String TAG = "DUIA";

    protected BaseObserver() {
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "onError:" + e.toString());
    }

    protected abstract void onSuccess(T data);

    protected void onException(BaseModle modle){
        Log.e(TAG, "onException:" +modle.toString());
    }

    @Override
    public void onComplete() {
        LogUtil.debug(TAG, "onComplete");
    }



    @Override
    public void onNext(BaseModle<T> response) {
        // getStatusCode never returns null, and TextUtils.equals is null-safe, so a missing code
        // simply takes the onException branch.
        if (TextUtils.equals("000000",response.getStatusCode())) {
            T data = response.getData();
            if (data!=null){
                LogUtil.info(TAG,"onSuccess:"+data.toString());
            }
            try {
                // data can be null here; onSuccess is called even when the payload is absent.
                onSuccess(data);
            } catch (Throwable t) {
                Log.e(TAG, "error:" + data+""+t.getMessage());
                Log.printErrStackTrace(TAG,t,"接口onSuccess里面的崩溃：");
            }
        } else {
            try {
                onException(response);
            } catch (Throwable t) {
                Log.e(TAG, "error:" + response+""+t.getMessage());
                Log.printErrStackTrace(TAG,t,"接口onException里的崩溃：");
            }

        }
    }
}
