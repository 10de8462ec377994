/*
 * Gets the Application by calling getApplication on the cached ActivityThread through reflection,
 * and caches it for the whole process; getContext and getApp are aliases.
 */
package com.evdanix.tool_core.helper;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;

/**
 * 通过反射获取当前的 Application
 */
public class ApplicationsHelper2 {

    /**
     * The static field holds the Application, which lives as long as the process, not a
     * shorter-lived context.
     */
    @SuppressLint("StaticFieldLeak")
    private static Application application;

    @NonNull
    public static synchronized Application getApplication() {
        if (application == null) {
            // Read once; the Application of a process does not change.
            try {
                final Object holder = ActivityThreadHolder.getContextHolder();
                // Any failure here, including the IllegalStateException from ActivityThreadHolder,
                // is rethrown wrapped, and the field stays null so a later call retries.
                application = (Application) holder.getClass().getMethod("getApplication").invoke(holder);
            } catch (Throwable e) {
                throw new IllegalStateException("Can not access Application context by magic code, boom!", e);
            }
        }
        return application;
    }

    @NonNull
    public static Application getContext() {
        return getApplication();
    }

    @NonNull
    public static Application getApp() {
        return getApplication();
    }
}
