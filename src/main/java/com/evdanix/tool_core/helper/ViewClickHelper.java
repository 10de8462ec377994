/*
 * Three differently named static methods that all call ClickHelper.setOnClickListener with the
 * same arguments, so they behave identically and any of them can be used.
 */
package com.evdanix.tool_core.helper;

import android.view.View;

import com.evdanix.tool_core.base.ViewClickListener;

/**
 * 给 View 设置点击事件; view 为 null 时什么也不做
 */
public class ViewClickHelper {

    public static void setOnClickListener(View view, ViewClickListener listener) {
        ClickHelper.setOnClickListener(view, listener);
    }

    public static void setClick(View view, ViewClickListener listener) {
        ClickHelper.setOnClickListener(view, listener);
    }

    public static void setOnClick(View view, ViewClickListener listener) {
        ClickHelper.setOnClickListener(view, listener);
    }
}
