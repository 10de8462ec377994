/*
 * Entry point for third-party sign-in: login records the requested login type and reports a cancel
 * at once, and launch closes the authorization page and maps its result code onto the pending
 * callback.
 */
package com.evdanix.duia_login;

import android.app.Activity;
import android.content.Context;

/**
 * 第三方（账号 App）授权登录的入口。授权页和网页登录页用 launch 交回结果：
 * 200 带回登录凭据为成功，400 为取消。
 * 这里没有可用的账号 App，login 直接回调取消，不会有人登录。
 */
public class ThirdLoginLauncher {

    public static final int RESULT_SUCCESS = 200;
    public static final int RESULT_CANCEL = 400;

    private static Context appContext;
    private static DuiaLoginCallback pendingCallback;

    public static void init(Context context) {
        // Only the application context is kept, so the static field does not hold an activity.
        appContext = context.getApplicationContext();
    }

    public static void login(DuiaLoginCallback callback, int loginOption) {
        // The login type is recorded before the callback runs, so LoginConfig reflects the latest
        // request even though that request ends in a cancel.
        LoginConfig.loginOption = loginOption;
        pendingCallback = null;
        if (callback != null) {
            callback.onCancel();
        }
    }

    /**
     * 授权页交回结果并关闭该页
     */
    public static void launch(Context context, int resultCode, Activity activity, String primaryKey) {
        // The callback is read and cleared before any result is delivered, so one pending callback
        // receives at most one result.
        DuiaLoginCallback callback = pendingCallback;
        pendingCallback = null;
        // The page is closed even when no callback is pending.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        if (callback == null) {
            return;
        }
        if (resultCode == RESULT_CANCEL) {
            callback.onCancel();
        } else if (resultCode == RESULT_SUCCESS && primaryKey != null && primaryKey.length() > 0) {
            callback.onSuccess(primaryKey);
        } else {
            // Any other code, or 200 without a non-empty key, becomes an error with that code, so
            // launch(ctx, 200, page, "") calls onError(200, "no login token").
            callback.onError(resultCode, "no login token");
        }
    }
}
