/*
 * Aliases for binding views. Both click methods call ClickHelper.setOnClickListener, and both text
 * methods call TextChangeHelper.onTextChanged, which ignores a null view or listener.
 */
package com.evdanix.tool_core.helper;

import android.view.View;
import android.widget.TextView;

import com.evdanix.tool_core.base.TextChangeListener;
import com.evdanix.tool_core.base.ViewClickListener;

/**
 * View 的点击事件和文本变化监听
 */
public class ViewHelper {

    public static void setClick(View view, ViewClickListener listener) {
        ClickHelper.setOnClickListener(view, listener);
    }

    public static void setOnClickListener(View view, ViewClickListener listener) {
        ClickHelper.setOnClickListener(view, listener);
    }

    public static void addTextChangeListener(TextView textView, TextChangeListener listener) {
        // Each call adds another TextWatcher, so repeated calls on one view stack listeners.
        TextChangeHelper.onTextChanged(textView, listener);
    }

    public static void setTextChanged(TextView textView, TextChangeListener listener) {
        TextChangeHelper.onTextChanged(textView, listener);
    }
}
