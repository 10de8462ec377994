/*
 * Runs a one-shot timer that emits 0 after the delay, optionally through the caller's transformer,
 * then calls the listener on the main thread; disposing the returned Disposable cancels it.
 */
package com.evdanix.tool_core.helper;

import com.evdanix.tool_core.base.DelayListener;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 延时任务: time 之后在主线程回调 listener 一次
 */
public class DelayHelper {

    /**
     * @param transformer 可以为 null; 不为 null 时用来绑定生命周期
     */
    public static Disposable delay(TimeUnit unit, long time, ObservableTransformer<Long, Long> transformer, final DelayListener listener) {
        // timer runs on RxJava's computation scheduler by default, which is why observeOn moves
        // the callback.
        Observable<Long> observable = Observable.timer(time, unit);
        if (transformer != null) {
            // Applied before observeOn, so a lifecycle transformer that ends the stream early
            // stops the callback.
            observable = observable.compose(transformer);
        }
        return observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (listener != null) {
                        listener.onDelay(aLong);
                    }
                });
    }
}
