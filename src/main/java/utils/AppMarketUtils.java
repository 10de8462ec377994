package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.blankj.utilcode.util.Utils;

import java.util.Collection;

/**
 * 常用的判空方法, 网络与屏幕工具
 */
public class AppMarketUtils {

    /**
     * @return 字符串不为 null 且长度大于 0
     */
    public static boolean isNotEmpty(CharSequence str) {
        return str != null && str.length() > 0;
    }

    /**
     * @return 字符串不为 null 且去掉首尾空白后不为空
     */
    public static boolean isValid(String str) {
        return str != null && str.trim().length() > 0;
    }

    /**
     * @return 集合不为 null 且至少有一个元素
     */
    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The splash poster is fetched and shown only with a connection; without one the splash goes
     * straight on to the home screen.
     */
    public static boolean isPosterEnabled() {
        return isNetworkAvailable();
    }

    public static boolean isStringNotEmpty(CharSequence str) {
        return isNotEmpty(str);
    }

    public static boolean isListNotEmpty(Collection<?> collection) {
        return isNotEmpty(collection);
    }

    public static String getString(int stringRes) {
        return Utils.getApp().getString(stringRes);
    }

    public static String getStringRes(int stringRes) {
        return getString(stringRes);
    }

    /** A colour of the app's resources. */
    public static int getColor(int colorRes) {
        return androidx.core.content.ContextCompat.getColor(Utils.getApp(), colorRes);
    }

    /** Screen width in pixels. */
    public static int getScreenWidth() {
        return Utils.getApp().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Screen width in pixels, or in dp when inDp is true.
     */
    public static int getScreenWidth(Context context, boolean inDp) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        return inDp ? (int) (width / context.getResources().getDisplayMetrics().density) : width;
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dpToPx(float dp) {
        return (int) (dp * Utils.getApp().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Scales the bitmap to exactly newWidth x newHeight. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /** The id this device is reported with: the app's own unique id of the device. */
    public static String getDeviceId(Context context) {
        return config.AppInfo.getDeviceId();
    }

    /** The device's IMEI, "" where the app may not read it. */
    public static String getImei(Context context) {
        try {
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException | UnsupportedOperationException e) {
            return "";
        }
    }

    /** True when some installed activity can handle the intent. */
    public static boolean isIntentResolvable(android.content.Intent intent) {
        return intent.resolveActivity(Utils.getApp().getPackageManager()) != null;
    }

    /** True for a mainland mobile number: 11 digits starting with 1 and a second digit 3 to 9. */
    public static boolean isMobileNumber(CharSequence mobile) {
        return mobile != null && mobile.toString().matches("^1[3-9]\\d{9}$");
    }
}
