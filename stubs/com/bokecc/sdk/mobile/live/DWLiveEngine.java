package com.bokecc.sdk.mobile.live;

import android.content.Context;

/**
 * Stand-in for the live SDK's engine (not served): the application context the SDK was started
 * with.
 */
public class DWLiveEngine {

    private static final DWLiveEngine INSTANCE = new DWLiveEngine();

    private Context context;

    public static DWLiveEngine getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }
}
