/*
 * A lazily created singleton that sends every fetch to OnlineConfigManager.fetch and every read to
 * OnlineConfigManager.getCachedValue. init and update do the same thing, and the three read
 * methods return the same value.
 */
package com.evdanix.onlineconfig.api;

import android.content.Context;

/**
 * 在线配置入口: init/update 从服务器拉取参数 (OnlineConfigManager), 读取时返回本地缓存的值, 没有时为空字符串
 */
public class OnlineConfig {

    private static OnlineConfig instance;

    private OnlineConfig() {
    }

    public static synchronized OnlineConfig getInstance() {
        if (instance == null) {
            instance = new OnlineConfig();
        }
        return instance;
    }

    public void init(Context context) {
        // Passes the application context, not the caller's, into the fetch.
        OnlineConfigManager.getInstance().fetch(context.getApplicationContext());
    }

    public void update(Context context) {
        OnlineConfigManager.getInstance().fetch(context.getApplicationContext());
    }

    /**
     * The caller's context goes through as given here, unlike in init and update.
     */
    public String getConfig(Context context, String key) {
        return OnlineConfigManager.getInstance().getCachedValue(context, key);
    }

    public String getConfigParams(Context context, String key) {
        return getConfig(context, key);
    }

    public String getValue(Context context, String key) {
        return getConfig(context, key);
    }
}
