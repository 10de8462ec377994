/*
 * Keeps, in static fields shared by the whole process, the login type of the last sign-in request
 * and the user name parsed from the last login result, and gives the app icon for the
 * authorization page.
 */
package com.evdanix.duia_login;

import android.content.Context;
import android.graphics.drawable.Drawable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方授权登录的配置：登录方式、授权页显示的图标和用户名
 */
public class LoginConfig {

    /** 默认登录方式（intent extra "hj"） */
    public static final int DEFAULT_LOGIN_TYPE = 0;
    /** so 登录方式 */
    public static final int SO_LOGIN_TYPE = 1;

    /** 发起登录时使用的登录方式 */
    public static int loginOption = DEFAULT_LOGIN_TYPE;

    /**
     * Empty until parse succeeds; afterwards it keeps the last parsed value.
     */
    private static String userName = "";

    /**
     * 授权页显示的图标：发起授权的 App 的图标
     */
    public static Drawable getLoginIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }

    /**
     * 授权页显示的用户名：最近一次解析的登录结果里的用户名，没有时为空
     */
    public static String getUserName(Context context) {
        return userName;
    }

    /**
     * 解析登录结果（JSON），保存其中的用户名
     */
    public static void parse(String token) throws JSONException {
        JSONObject json = new JSONObject(token);
        // A result without userName resets the name to empty, while malformed JSON throws before
        // this line and leaves the previous name.
        userName = json.optString("userName", "");
    }
}
