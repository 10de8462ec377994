/*
 * Forwards to TextChangeHelper.onTextChanged; any TextView works, not only an EditText.
 */
package com.evdanix.tool_core.helper;

import android.widget.TextView;

import com.evdanix.tool_core.base.TextChangeListener;

/**
 * 监听输入框的文本变化
 */
public class EditTextHelper {

    public static void addTextWatcher(TextView textView, TextChangeListener listener) {
        TextChangeHelper.onTextChanged(textView, listener);
    }
}
