/*
 * Static shortcuts that pass click binding to ClickHelper and delayed tasks to DelayHelper without
 * adding any behavior of their own.
 */
package com.evdanix.tool_core.helper;

import android.view.View;

import com.evdanix.tool_core.base.DelayListener;
import com.evdanix.tool_core.base.ViewClickListener;

import java.util.concurrent.TimeUnit;

import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;

/**
 * 点击事件和延时任务
 */
public class UiHelper {

    public static void setClickListener(View view, ViewClickListener listener) {
        ClickHelper.setOnClickListener(view, listener);
    }

    /**
     * 见 DelayHelper.delay
     */
    public static Disposable delay(TimeUnit unit, long time, ObservableTransformer<Long, Long> transformer, DelayListener listener) {
        // Returns DelayHelper's Disposable unchanged, so the caller can dispose the pending task.
        return DelayHelper.delay(unit, time, transformer, listener);
    }
}
