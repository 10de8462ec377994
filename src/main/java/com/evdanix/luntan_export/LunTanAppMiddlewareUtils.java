/*
 * Opens forum pages without a compile-time link to the forum code. Each public method names a
 * static method of the forum utility class and its exact parameter types, and invoke resolves and
 * calls that method by reflection. When the class or method is absent, or the call throws, the
 * error is printed and logged, and the caller continues with nothing opened. Nothing is returned,
 * so callers cannot tell whether a page opened.
 */
package com.evdanix.luntan_export;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 修饰：App 通过反射进入论坛模块（LunTanAppUtils）的页面，论坛模块不在时只记日志
 */
public class LunTanAppMiddlewareUtils {

    /**
     * The class is looked up by this name on every call, so renaming or moving it turns every
     * method here into logging only.
     */
    private static final String LUNTAN_UTILS = "com.evdanix.duiba.luntan.util.LunTanAppUtils";

    private LunTanAppMiddlewareUtils() {
    }

    public static void openTopicDetail(Context context, Long topicId, String childType) {
        invoke("openTopicDetail", new Class<?>[]{Context.class, Long.class, String.class}, context, topicId, childType);
    }

    public static void openTopicDetailComment(Context context, Long topicId, String childType) {
        invoke("openTopicDetailConmmet", new Class<?>[]{Context.class, Long.class, String.class}, context, topicId, childType);
    }

    public static void startSendTopicActivity4KjsQa(Context context) {
        invoke("startSendTopicActivity4KjsQa", new Class<?>[]{Context.class}, context);
    }

    public static void intentShowImage(Context context, ArrayList<?> imgList, int index) {
        invoke("intentShowImage", new Class<?>[]{Context.class, ArrayList.class, int.class}, context, imgList, index);
    }

    public static void jumpToSearchTopicActivity(Activity activity, Integer flag) {
        invoke("jumpToSearchTopicActivity", new Class<?>[]{Activity.class, Integer.class}, activity, flag);
    }

    public static void openOtherPersionPageActivity(Context context, Long uid) {
        invoke("openOtherPersionPageActivity", new Class<?>[]{Context.class, Long.class}, context, uid);
    }

    public static void jumpMyReplyActivity(Context context) {
        invoke("jumpMyReplyActivity", new Class<?>[]{Context.class}, context);
    }

    /**
     * getMethod needs the exact declared types, e.g. int.class for the image index rather than
     * Integer.class; reflection unboxes the varargs Integer to match. The null receiver means only
     * a static target method can succeed.
     */
    private static void invoke(String methodName, Class<?>[] types, Object... args) {
        try {
            Class<?> clazz = Class.forName(LUNTAN_UTILS);
            Method method = clazz.getMethod(methodName, types);
            method.invoke(null, args);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e("", "" + throwable.getMessage());
        }
    }
}
