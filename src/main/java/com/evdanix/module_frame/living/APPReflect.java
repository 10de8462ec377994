/*
 * Bridges the app and the living module by reflection. It stores the application context in a
 * static field of the living module, forces one class to load so its static setup runs, and shares
 * a web page built from intent extras through ShareSDK. Each method catches every Throwable and
 * only logs it, so a missing module never crashes the caller.
 */
package com.evdanix.module_frame.living;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import java.lang.reflect.Field;

/**
 * 修饰：app 与直播模块之间的反射调用，直播模块不在时只记日志
 */
public class APPReflect {

    private APPReflect() {
    }

    /**
     * 直播 start 组件：直播模块的工具类从这里拿到应用的 context
     */
    public static void initLivingSplash(Activity activity) {
        try {
            Class<?> clazz = Class.forName("com.evdanix.living_sdk.living.util.LivingUtil");
            // getField finds only a public field, and set with a null target works only if that
            // field is static.
            Field field = clazz.getField("context");
            // The application context is stored rather than the activity, so the static field does
            // not keep the activity alive.
            field.set(null, activity.getApplicationContext());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e("", "" + throwable.getMessage());
        }
    }

    /**
     * 初始化所有的礼物资源：礼物表情在 LivingEmotionManager 的静态块里加载
     */
    public static void initLivingGift() {
        try {
            // Passing true runs the class's static initializers now rather than at first use; a
            // second load does nothing more.
            Class.forName("com.evdanix.living_sdk.living.emotion.LivingEmotionManager", true,
                    APPReflect.class.getClassLoader());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e("", "" + throwable.getMessage());
        }
    }

    /**
     * 直播间发出的分享：标题与链接取自直播模块分享页所用的同名 extra
     */
    public static void onLivingShare(Intent intent, String platformName) {
        try {
            Platform.ShareParams params = new Platform.ShareParams();
            params.setShareType(Platform.SHARE_WEBPAGE);
            // The title doubles as the share text, and a missing extra gives null for both.
            params.setTitle(intent.getStringExtra("TITLE"));
            params.setText(intent.getStringExtra("TITLE"));
            params.setTitleUrl(intent.getStringExtra("URL_ADDRESS"));
            params.setUrl(intent.getStringExtra("URL_ADDRESS"));
            // If the name resolves to no platform, the resulting error is caught and logged.
            ShareSDK.getPlatform(platformName).share(params);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e("", "" + throwable.getMessage());
        }
    }
}
