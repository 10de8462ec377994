package com.torvofen.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Network state and a few small helpers used beside it.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The name of the process with the given pid, read from /proc; null when it cannot be read.
     */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
                int end = processName.indexOf('\0');
                if (end >= 0) {
                    processName = processName.substring(0, end);
                }
            }
            return processName;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * The number in the text, 0 when there is none.
     */
    public static int toInt(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A line that cheers the user on after the given minutes of study today.
     */
    public static String getEncourageText(long minutes) {
        if (minutes < 1) {
            return "今天还没有学习哦，快去学习吧";
        } else if (minutes < 30) {
            return "良好的开端，继续加油";
        } else if (minutes < 60) {
            return "学习状态不错，再接再厉";
        }
        return "今天学习很努力，给自己点个赞";
    }

    /** dp to pixels at the screen's density. */
    public static int dp2px(float dp) {
        return (int) (dp * android.content.res.Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Whether WeChat can take a payment: installed, and new enough to pay. Says why when not.
     */
    public static boolean isWxReady(Context context, IWXAPI api) {
        if (api == null || !api.isWXAppInstalled()) {
            showToast(context, "请先安装微信");
            return false;
        }
        if (api.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
            showToast(context, "当前微信版本不支持支付");
            return false;
        }
        return true;
    }
}
