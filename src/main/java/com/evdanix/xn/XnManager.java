/*
 * Holds the chat setup in static fields and hands it to the chat screen. setTitleBarStyle, init
 * and login store copies of their input. startChat packs all of it into the Intent extras for
 * CHAT_ACTIVITY. attach must run before setTitleBarStyle for the style to be saved to the
 * "xnsetting" preferences as well; without a context only the in-memory copy is kept.
 */
package com.evdanix.xn;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * 小能客服的设置：标题栏样式（setTitleBarStyle）、接待组设置（init：xnId 接待组 id、groupName、
 * appType、appName）和当前用户（login）。打开客服会话时这些都作为参数交给会话页 XNActivity，
 * 标题栏样式另存于会话页读取的 "xnsetting" 配置。
 */
public class XnManager {

    static final String SP_NAME = "xnsetting";
    static final String CHAT_ACTIVITY = "com.evdanix.xn.XNActivity";

    private static Context context;
    private static Bundle titleBarStyle = new Bundle();
    private static Bundle settings = new Bundle();
    private static String userId = "";
    private static String userName = "";

    static void attach(Context context) {
        // Keeps the application context when there is one and falls back to the given context
        // otherwise.
        XnManager.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * 标题栏样式：barlayoutcolor、bartitlecolor、bbtvisible、barbackimg、baroverimg、baroverimgvisible
     */
    public static void setTitleBarStyle(Bundle bundle) {
        // The Bundle is copied, so later changes to the caller's bundle do not reach the stored
        // style; null clears it.
        titleBarStyle = bundle == null ? new Bundle() : new Bundle(bundle);
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, 0).edit();
            for (String key : titleBarStyle.keySet()) {
                Object value = titleBarStyle.get(key);
                // Only Integer and Boolean keep their type in the preferences. Any other non-null
                // value is stored as its toString(), and null values are skipped.
                if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (value != null) {
                    editor.putString(key, value.toString());
                }
            }
            editor.apply();
        }
    }

    /**
     * 接待组设置：xnId、groupName、appType、appName
     */
    public static void init(Bundle bundle) {
        settings = bundle == null ? new Bundle() : new Bundle(bundle);
    }

    /**
     * 记下当前用户，之后打开的会话以此用户身份进行；退出登录时传空串
     */
    public static void login(String userId, String userName) {
        XnManager.userId = userId == null ? "" : userId;
        XnManager.userName = userName == null ? "" : userName;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getUserName() {
        return userName;
    }

    public static Bundle getSettings() {
        return settings;
    }

    /**
     * 打开客服会话页
     */
    public static void startChat(Context from) {
        Intent intent = new Intent();
        intent.setClassName(from, CHAT_ACTIVITY);
        // Settings extras are added after the style, so a key present in both takes the settings
        // value. userId and userName come last and override either.
        intent.putExtras(titleBarStyle);
        intent.putExtras(settings);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(from instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }
}
