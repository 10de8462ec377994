/*
 * Runs a one-shot delayed callback. Observable.timer emits a single value after the given time,
 * observeOn moves that emission to the Android main thread, and the anonymous Observer passes it
 * to DelayListener.onDelay. The Disposable reaches DisposableListener as soon as the subscription
 * starts.
 */
package com.evdanix.tool_core.helper;

import com.evdanix.tool_core.base.DelayListener;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 计时器: time 之后在主线程回调一次; 订阅时把 Disposable 交给调用者, 以便取消
 */
public class RxTimer {

    /**
     * Receives the subscription's Disposable; calling dispose() on it before the delay ends stops
     * onDelay from being called.
     */
    public interface DisposableListener {
        void getDisposable(Disposable disposable);
    }

    public static void startTimer(TimeUnit unit, long time, final DisposableListener disposableListener, final DelayListener listener) {
        Observable.timer(time, unit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Either listener may be null: without a DisposableListener the timer
                        // cannot be cancelled, and without a DelayListener it fires with no
                        // effect.
                        if (disposableListener != null) {
                            disposableListener.getDisposable(d);
                        }
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (listener != null) {
                            // Observable.timer always emits 0L, so aLong is 0 here.
                            listener.onDelay(aLong);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
