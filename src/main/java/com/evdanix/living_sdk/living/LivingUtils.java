package com.evdanix.living_sdk.living;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Helpers of the live screens: network state, screen size and text checks.
 */
public class LivingUtils {

    private static final long DOUBLE_CLICK_MS = 500;

    private static long lastClickTime;

    public static boolean hasNetWorkConection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isNull(String text) {
        return text == null || text.trim().length() == 0 || "null".equalsIgnoreCase(text.trim());
    }

    /**
     * Whether this click follows the last one within half a second.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < DOUBLE_CLICK_MS;
        lastClickTime = now;
        return fast;
    }

    /**
     * Opens the consultation chat page of the app (XNActivity, named by class so the live module
     * needs no compile-time link to it).
     */
    public static void joinXiaoNeng(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), "com.evdanix.xn.XNActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens a QQ chat with the given number; without a QQ client only a toast is shown.
     */
    public static void joinQQ(Context context, String qq) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LivingToast.showToast(context, "请先安装QQ", 0);
        }
    }

    /**
     * The times (text of whole numbers) sorted ascending, in the list given; equal times keep their
     * order.
     */
    public static ArrayList insertAsc2(ArrayList times) {
        Collections.sort((List<Object>) times, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                long x = Long.parseLong(String.valueOf(a));
                long y = Long.parseLong(String.valueOf(b));
                return x < y ? -1 : (x == y ? 0 : 1);
            }
        });
        return times;
    }
}
