/*
 * Callback interface that passes one CharSequence to onTextViewChanges.
 */
package com.evdanix.tool_core.base;

public interface TextChangeListener {
    void onTextViewChanges(CharSequence s);
}
