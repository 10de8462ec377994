/*
 * Stores the application context and server environment for the statistics module, and gives out a
 * numeric id for each install. The id is read from private preferences, and a random positive one
 * is made and saved on first use. init must run first; until then getUserId returns 0.
 */
package com.evdanix.tongji.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdanix.tongji.api.Constants;

import java.util.Random;

/**
 * 统计模块初始化：设置统计服务器环境和应用名，并提供统计用的用户标识。
 * 调用方没有登录用户（userId <= 0）时，统计使用本机安装时生成的一个固定的正整数标识，
 * 存在 "tongji" 配置的 "userId" 中，同一安装内不变。
 */
public class UserIdProvider {

    private static final String SP_NAME = "tongji";
    private static final String KEY_USER_ID = "userId";

    private static Context context;

    /**
     * @param context 应用上下文
     * @param env     服务器环境：1 测试（Constants.SERVER_CODE_test），2 预发布，3 正式
     * @param appName 应用名，拼在统计的 source 字段里
     */
    public static void init(Context context, int env, String appName) {
        // Keeping the application context means the static field does not hold an Activity alive;
        // the given context is the fallback when getApplicationContext returns null.
        UserIdProvider.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Constants.SERVER_CODE = env;
        Constants.APP_NAME = appName == null ? "" : appName;
    }

    /**
     * 统计用的本机标识；未初始化时为 0
     */
    public static synchronized int getUserId() {
        if (context == null) {
            return 0;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        int id = sp.getInt(KEY_USER_ID, 0);
        if (id <= 0) {
            // nextInt(Integer.MAX_VALUE - 1) yields 0 to MAX_VALUE - 2, so adding 1 gives 1 to
            // MAX_VALUE - 1; a stored id therefore always passes the id <= 0 check.
            id = new Random().nextInt(Integer.MAX_VALUE - 1) + 1;
            // apply updates the in-memory preferences at once, and the method is synchronized, so
            // concurrent first calls read the same saved id rather than each generating one.
            sp.edit().putInt(KEY_USER_ID, id).apply();
        }
        return id;
    }
}
