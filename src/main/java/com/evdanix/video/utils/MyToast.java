/*
 * Shows toasts through one shared Toast, so a rapid call replaces the text of the toast already
 * shown instead of queuing another. The static block finds the toast's internal TN object and its
 * handler field by reflection, and every show call wraps that handler so exceptions raised while
 * it dispatches messages are discarded.
 */
package com.evdanix.video.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * 自定义的Toast，单例的。如果快速弹出，只会显示最后一个。
 */

public class MyToast {
    private static Toast mToast;
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    private static Field sField_TN;
    private static Field sField_TN_Handler;

    static {
        // If either field is not found, the exception is ignored and the fields stay null, so hook
        // fails inside its own catch and the toast still shows, unwrapped.
        try {
            sField_TN = Toast.class.getDeclaredField("mTN");
            sField_TN.setAccessible(true);

            sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
            sField_TN_Handler.setAccessible(true);
        } catch (Exception e) {
        }
    }

    private static void hook(Toast toast) {
        try {
            Object tn = sField_TN.get(toast);
            Handler preHandler = (Handler) sField_TN_Handler.get(tn);
            sField_TN_Handler.set(tn, new SafelyHandlerWarpper(preHandler));
        } catch (Exception e) {
        }
    }

    public static void showToast(Context context, String message, int duration) {
        // Only the first call's context is used; later calls reuse that toast and change only its
        // text and duration.
        if (mToast == null) {
            mToast = Toast.makeText(context, message, duration);
        } else {
            mToast.setText(message);
            mToast.setDuration(duration);
        }
        hook(mToast);
        mToast.show();
    }

    public static void showToast(Context context, String message, int duration, int gravity, int xOffset, int yOffset) {
        if (mToast == null) {
            mToast = Toast.makeText(context, message, duration);
        } else {
            mToast.setText(message);
            mToast.setDuration(duration);
        }
        mToast.setGravity(gravity, xOffset, yOffset);
        hook(mToast);
        mToast.show();
    }

    private static class SafelyHandlerWarpper extends Handler {

        private Handler impl;

        public SafelyHandlerWarpper(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // The base dispatch routes plain messages to handleMessage below, which forwards
                // them to the original handler.
                super.dispatchMessage(msg);
            } catch (Exception e) {
                //捕获异常，防止应用崩溃
            }
        }

        @Override
        public void handleMessage(Message msg) {
            //需要委托给原Handler执行
            impl.handleMessage(msg);
        }
    }
}
