/*
 * Attaches a TextWatcher to a TextView that passes the current text to a TextChangeListener on
 * every change.
 */
package com.evdanix.tool_core.helper;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.evdanix.tool_core.base.TextChangeListener;

/**
 * 监听 TextView 的文本变化, 每次变化后把当前文本交给 listener
 */
public class TextChangeHelper {

    public static void onTextChanged(TextView textView, final TextChangeListener listener) {
        // If either argument is null, the call does nothing: no watcher is added and nothing is
        // thrown.
        if (textView == null || listener == null) {
            return;
        }
        // Each call adds one more watcher, so calling this twice on the same view makes the
        // listener fire twice per change.
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                listener.onTextViewChanges(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
