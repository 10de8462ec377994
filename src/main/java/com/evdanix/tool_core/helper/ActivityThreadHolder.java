/*
 * Looks up the process's ActivityThread once by reflection and caches it in a static field, so
 * later callers such as ApplicationsHelper2 reuse it.
 */
package com.evdanix.tool_core.helper;

import androidx.annotation.NonNull;

/**
 * 通过反射拿到当前进程的 ActivityThread, 它的 getApplication() 就是当前的 Application
 */
public class ActivityThreadHolder {

    private static Object contextHolder;

    /**
     * @return ActivityThread.currentActivityThread(); a failure is thrown as IllegalStateException
     */
    @NonNull
    public static synchronized Object getContextHolder() {
        // The reflective lookup repeats only until it first succeeds; a failure leaves the field
        // null, so the next call tries again.
        if (contextHolder == null) {
            try {
                contextHolder = Class.forName("android.app.ActivityThread")
                        .getMethod("currentActivityThread")
                        .invoke(null);
            } catch (Throwable e) {
                throw new IllegalStateException("Can not access ActivityThread", e);
            }
            // A null result is also reported as an error, so the method never returns null.
            if (contextHolder == null) {
                throw new IllegalStateException("ActivityThread is null");
            }
        }
        return contextHolder;
    }
}
