/*
 * Turns view clicks and timers into RxJava streams that end in plain callbacks. Click handling
 * takes a view's click stream from RxView, keeps only the first click in each throttle window, and
 * calls the listener. Stream errors go to the xlog logger, not to the listener. doSomeThingDelay
 * fires one callback on the main thread after a delay, and passes its Disposable to the caller so
 * the wait can be cancelled.
 */
package com.evdanix.video.utils;

import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.mars.xlog.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import com.jakewharton.rxbinding2.view.RxView;

public class BindingClickHelper {

    /**
     * Receives the subscription's Disposable as soon as doSomeThingDelay subscribes, before the
     * timer fires.
     */
    public interface DisposableImpl {
        void getDisposable(Disposable disposable);
    }

    public static void clicks(final View view, final BaseViewImpl.OnClickListener callBack) {
        //节流，300毫秒内只响应一次点击
        RxView.clicks(view)
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (callBack != null) {
                    callBack.onClick(view);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.printErrStackTrace("BindingClickHelper>clicks", throwable, "UTF-8", "");
            }
        });
    }

    /**
     * 防止快速点击
     */
    public static void noFastClicks(final View view, final BaseViewImpl.OnClickListener callBack) {
        //节流，1500毫秒内只响应一次点击
        RxView.clicks(view)
                .throttleFirst(1500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (callBack != null) {
                    callBack.onClick(view);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.printErrStackTrace("BindingClickHelper>clicks", throwable, "UTF-8", "");
            }
        });
    }

    public static void doSomeThingDelay(TimeUnit timeUnit, long time, @Nullable DisposableImpl disposableImpl, final BaseViewImpl.DoSomeThingDelay backDelay) {
        Observable.timer(time, timeUnit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (backDelay != null) {
                    backDelay.onDelay(aLong);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.printErrStackTrace("BindingClickHelper>doSomeThingDelay", throwable, "UTF-8", "");
            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        }, new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                if (disposableImpl != null) {
                    disposableImpl.getDisposable(disposable);
                }
            }
        });
    }


    /**
     * 设置点击事件
     */
    public static void setOnClickListener(final View view, final BaseViewImpl.OnClickListener listener) {
        // Uses the 300 ms window, while setOnNoFastClickListener below uses 1500 ms.
        BindingClickHelper.clicks(view, listener);
    }


    /**
     * 设置点击事件
     */
    public static void setOnNoFastClickListener(final View view, final BaseViewImpl.OnClickListener listener) {
        BindingClickHelper.noFastClicks(view, listener);
    }


}
