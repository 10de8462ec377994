/*
 * Reaches the living module's live room, replay and float-window close without linking to it.
 * Classes and methods are looked up by name, and the app-side bean is converted into the living
 * module's bean type by a Gson round trip before the call. Every failure is printed and logged, so
 * callers get no signal back.
 */
package com.evdanix.module_frame.living;

import android.content.Context;
import android.util.Log;

import com.evdanix.tool_core.helper.ApplicationsHelper2;
import com.google.gson.Gson;

import java.lang.reflect.Method;

/**
 * 修饰：通过反射进入直播模块的直播间、回放与悬浮窗，直播模块不在时只记日志
 */
public class APPLivingVodHelper {

    /**
     * Both names are resolved on every call; if either class is missing, every jump only logs.
     */
    private static final String HELPER = "duia.living.sdk.core.helper.jump.LivingVodHelper";
    private static final String BEAN = "duia.living.sdk.core.helper.jump.LivingVodBean";

    private APPLivingVodHelper() {
    }

    /**
     * 进入直播间
     */
    public static void jumpLivingSDK(APPLivingVodBean bean) {
        jump("jumpLivingSDK", bean);
    }

    /**
     * 进入回放
     */
    public static void jumpLivingHuiFang(APPLivingVodBean bean) {
        jump("jumpLivingHuiFang", bean);
    }

    /**
     * 关闭直播模块的悬浮窗
     */
    public static void closeFloatView() {
        try {
            Class<?> clazz = Class.forName(HELPER);
            Method method = clazz.getMethod("closeFloatView");
            // Reflection ignores the receiver argument of a static method, so passing the class
            // here has no effect.
            method.invoke(clazz);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e("", "" + throwable.getMessage());
        }
    }

    /**
     * The fields carry the living module's names, so the bean is handed over through its JSON.
     */
    private static void jump(String methodName, APPLivingVodBean bean) {
        try {
            Class<?> beanClass = Class.forName(BEAN);
            Gson gson = new Gson();
            // toJson and then fromJson copy values across by field name; e.g. courseId 12 lands in
            // the target's courseId, and fields the target lacks are dropped.
            Object livingBean = gson.fromJson(gson.toJson(bean), beanClass);
            Class<?> clazz = Class.forName(HELPER);
            Method method = clazz.getMethod(methodName, Context.class, beanClass);
            // The context comes from ApplicationsHelper2 rather than from the caller.
            method.invoke(clazz, ApplicationsHelper2.getContext(), livingBean);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e("", "" + throwable.getMessage());
        }
    }
}
