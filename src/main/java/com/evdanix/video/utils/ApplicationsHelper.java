/*
 * Resolves the running Application once, when the class loads, by calling getApplication
 * reflectively on the object from ActivityThreadHolder.getContextHolder. context() then hands out
 * that stored value.
 */
package com.evdanix.video.utils;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;

import com.evdanix.tool_core.helper.ActivityThreadHolder;

/**
 * 通过反射获取当前的 Application
 */
public class ApplicationsHelper {
    @SuppressLint("StaticFieldLeak")
    private static final Application CURRENT;

    static {
        try {
            final Object holder = ActivityThreadHolder.getContextHolder();
            // Any failure is rethrown as an IllegalStateException from the static initializer, so
            // loading this class fails rather than leaving CURRENT null.
            CURRENT = (Application) holder.getClass().getMethod("getApplication").invoke(holder);
        } catch (Throwable e) {
            throw new IllegalStateException("Can not access Application context by magic code, boom!", e);
        }
    }

    @NonNull
    public static Application context() {
        return CURRENT;//上下文当前的值
    }
}
