/*
 * Runs one shared countdown on an RxJava interval, delivering each tick to a listener on the
 * Android main thread and calling a finish listener on the last tick. getInstance hands out one
 * lazily created instance. Listeners are set on it before start, and stop disposes the running
 * subscription.
 */
package com.torvofen.app.utils;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * 处理倒计时功能的管理类
 */

public class CountdownManager {

    private OnTickListener tickListener;
    private OnFinishListener finishListener;

    private Disposable disposable;
    private static CountdownManager instance;

    private CountdownManager() {

    }

    public static CountdownManager getInstance() {
        if (instance == null) {
            instance = new CountdownManager();
        }
        return instance;
    }

    public interface OnTickListener {
        void onTick(long millisUntilFinished);
    }

    public interface OnFinishListener {
        void onFinish();
    }

    public void setFinishListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /**
     * 设置Tick监听器，Tick总在主线程中执行
     */
    public void setTickListener(OnTickListener tickListener) {
        this.tickListener = tickListener;
    }


    public void start(int seconds) {
        // intervalRange(1, seconds, ...) emits 1 up to seconds, the first at once and then one per
        // second; start(3) gives 1 at 0 s, 2 at 1 s and 3 at 2 s.
        disposable = Observable
                .intervalRange(1, seconds, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        aLong -> onTick(seconds, aLong)
                );
    }

    /**
     * The value passed to onTick is the elapsed tick count, not milliseconds; finish runs on the
     * tick equal to seconds, so start(0) emits nothing and never finishes.
     */
    private void onTick(int seconds, Long aLong) throws Exception {
        if (tickListener != null) {
            tickListener.onTick(aLong.intValue());
        }
        if (finishListener != null && aLong.intValue() == seconds) {
            finishListener.onFinish();
        }
    }

    public void stop() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
