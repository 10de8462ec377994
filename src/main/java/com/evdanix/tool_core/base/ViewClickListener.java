/*
 * Single-method click callback, so implementations can be written as lambdas.
 */
package com.evdanix.tool_core.base;

import android.view.View;

/**
 * @desc 可以直接改成lombda函数调用
 */
public interface ViewClickListener {
    void onClick(View v);
}
