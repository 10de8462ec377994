/*
 * Supplies a reusable transformer for compose(...) that subscribes upstream on the io scheduler
 * and delivers results on the Android main thread.
 */
package com.evdanix.tool_core.net;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 请求在 io 线程执行, 结果回到主线程
 */
public class RxSchedulers {

    public static <T> ObservableTransformer<T, T> compose() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
