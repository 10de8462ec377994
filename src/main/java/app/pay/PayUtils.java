package app.pay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import pay.clientZfb.paypost.creater.PayCreater;
import pay.util.ApplicationHolder;
import utils.NetworkUtils2;

/**
 * Small helpers of the pay pages.
 */
public class PayUtils {

    /** Sets up the utilities that the pay pages use (preferences of the permission hook). */
    public static void init() {
        Utils.init(ApplicationHolder.getApplication());
    }

    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    /** A usable value: not empty and not the text "null". */
    public static boolean isValid(String str) {
        return isNotEmpty(str) && !"null".equalsIgnoreCase(str.trim());
    }

    /** An id from a page: a number above 0. */
    public static boolean isValidId(String id) {
        if (!isValid(id)) {
            return false;
        }
        try {
            return Long.parseLong(id.trim()) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils2.isNetworkAvailable(context);
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The device id of the host app's user, "" while the app has given none. */
    public static String getDeviceId() {
        if (PayCreater.getInstance().callBack == null || PayCreater.getInstance().callBack.getWapUserInfo() == null) {
            return "";
        }
        String deviceId = PayCreater.getInstance().callBack.getWapUserInfo().getDeviceId();
        return deviceId == null ? "" : deviceId;
    }
}
