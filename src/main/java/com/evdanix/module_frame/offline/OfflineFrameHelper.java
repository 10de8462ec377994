/*
 * Bridges the frame module to offline-download classes that are looked up by name at runtime
 * through reflection, so each call works whether or not those classes are present. Each static
 * bridge resolves a class and method by string, invokes it, and catches any Throwable, logging it
 * instead of propagating. A lazily created singleton holds the class info, the callback and the
 * special-class flag. destroy clears the callback, forwards downDestroy, then drops the singleton,
 * so the next getInstance starts with empty state.
 */
package com.evdanix.module_frame.offline;

import android.util.Log;

import androidx.annotation.NonNull;

import com.evdanix.tool_core.helper.SchemeHelper;

import java.lang.reflect.Method;

/**
 * 修饰：离线下载缓存的控制类
 */

public class OfflineFrameHelper {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object;
     * destroy sets it back to null.
     */
    private static volatile OfflineFrameHelper mInstance = null;

    private OfflineFrameHelper() {
    }

    private OffLineClassInfo classInfo;
    private OfflineCallBack callBack;
    /**
     * Only stored and read through the accessor pair below; nothing in this class acts on it.
     */
    private boolean isSpecialClass = false;

    public static void downDestroy() {
        try {
            Class<?> clazz = Class.forName("com.evdanix.duia_offline.OfflineHelper");
            Method method = clazz.getMethod("downDestroy");
            // The Class object is passed as the receiver, which reflection ignores for a static
            // target method. A missing class or method ends in the catch, making this a logged
            // no-op.
            method.invoke(clazz);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e("", "" + throwable.getMessage());
        }
    }

    public static void initDown() {
        try {
            {
                Class<?> clazz = Class.forName("com.evdanix.duia_offline.OfflineHelper");
                Method method = clazz.getMethod("initDown");
                method.invoke(clazz);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e("", "" + throwable.getMessage());
        }
    }

    public static String getAudioFilePathByCCId(String CCId) {
        try {
            {
                // Unlike the other bridges this resolves a different class, and it returns "" on
                // any reflective failure, so callers get an empty path instead of an exception.
                Class<?> clazz = Class.forName("com.evdanix.duiadown.DuiaDownHelper");
                Method method = clazz.getMethod("getAudioFilePathByCCId", String.class);
                return (String) method.invoke(clazz, CCId);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e("", "反射getAudioFilePathByCCId失败:" + throwable.getMessage());
            return "";
        }
    }

    public static void downNetChange() {
        try {
            Class<?> clazz = Class.forName("com.evdanix.duia_offline.OfflineHelper");
            Method method = clazz.getMethod("downNetChange");
            method.invoke(clazz);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e("", "" + throwable.getMessage());
        }
    }

    public static void changeAllowDownAuto(boolean changeAllowDownAuto) {
        try {
            {
                Class<?> clazz = Class.forName("com.evdanix.duia_offline.OfflineHelper");
                Method method = clazz.getMethod("changeAllowDownAuto", boolean.class);
                method.invoke(clazz, changeAllowDownAuto);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e("", "反射changeAllowDownAuto失败:" + throwable.getMessage());
        }
    }

    public static void changeAllow234GDown(boolean allow234GDown) {
        try {
            {
                Class<?> clazz = Class.forName("com.evdanix.duia_offline.OfflineHelper");
                Method method = clazz.getMethod("", boolean.class);
                method.invoke(clazz, allow234GDown);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            Log.e("", "" + throwable.getMessage());
        }
    }

    public static void startOfflineCache() {
        // Opens the offline cache screen through SchemeHelper with a fixed scheme code and no
        // extra argument.
        SchemeHelper.startScheme(61556, null);
    }

    public boolean isSpecialClass() {
        return isSpecialClass;
    }

    public void setSpecialClass(boolean specialClass) {
        isSpecialClass = specialClass;
    }

    /**
     * Only stores the callback; no other setup happens here.
     */
    public void init(@NonNull OfflineCallBack callBack) {
        setCallBack(callBack);
    }

    public void setClassInfo(OffLineClassInfo o) {
        // Writes to the current singleton rather than to this object, so getInstance must have
        // been called since the last destroy.
        mInstance.classInfo = o;
    }

    /**
     * The first null check skips locking once the instance exists. The second check inside the
     * lock stops two racing threads from each creating one.
     */
    public static OfflineFrameHelper getInstance() {
        if (mInstance == null) {
            synchronized (OfflineFrameHelper.class) {
                if (mInstance == null) {
                    mInstance = new OfflineFrameHelper();
                }
            }
        }
        return mInstance;
    }

    public OffLineClassInfo getClassInfo() {
        return mInstance.classInfo;
    }


    public void setCallBack(OfflineCallBack callBack) {
        mInstance.callBack = callBack;
    }

    public OfflineCallBack getCallBack() {
        return mInstance.callBack;
    }

    public void destroy() {
        // Reads this object's field, while the setter and getter go through mInstance.
        if (callBack != null) {
            callBack = null;
        }
        downDestroy();
        // Cleared after downDestroy has been forwarded; a later getInstance builds a new object
        // with null class info and the flag false.
        mInstance = null;
    }

}
