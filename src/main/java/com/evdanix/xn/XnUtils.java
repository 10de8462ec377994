/*
 * Startup hook: attaches the application context to XnManager and sets the user id while keeping
 * the current user name.
 */
package com.evdanix.xn;

import android.app.Application;

/**
 * 应用启动时初始化小能客服：记下应用上下文和当前用户 id（未登录为空串）。
 */
public class XnUtils {

    public static void init(Application application, String userId) {
        XnManager.attach(application);
        XnManager.login(userId, XnManager.getUserName());
    }
}
