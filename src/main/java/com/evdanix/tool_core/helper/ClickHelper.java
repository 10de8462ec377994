/*
 * Click binding that tolerates nulls: a null view is ignored, a null listener clears the view's
 * click listener, and the other three methods are aliases.
 */
package com.evdanix.tool_core.helper;

import android.view.View;

import com.evdanix.tool_core.base.ViewClickListener;

/**
 * 给 View 设置点击事件; view 为 null 时什么也不做
 */
public class ClickHelper {

    public static void setOnClickListener(View view, ViewClickListener listener) {
        if (view == null) {
            return;
        }
        // The method reference adapts ViewClickListener to View.OnClickListener, so each call
        // installs a new wrapper.
        view.setOnClickListener(listener == null ? null : listener::onClick);
    }

    public static void setClickListener(View view, ViewClickListener listener) {
        setOnClickListener(view, listener);
    }

    public static void setOnClick(View view, ViewClickListener listener) {
        setOnClickListener(view, listener);
    }

    public static void bindClick(View view, ViewClickListener listener) {
        setOnClickListener(view, listener);
    }
}
