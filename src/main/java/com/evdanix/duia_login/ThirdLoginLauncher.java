package com.evdanix.duia_login;

import android.content.Context;

/**
 * Signs in through the vendor's account app. That app is not on this device, so every sign-in
 * reports cancelled.
 */
public class ThirdLoginLauncher {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void login(DuiaLoginCallback callback, int loginOption) {
        if (callback != null) {
            callback.onCancel();
        }
    }
}
