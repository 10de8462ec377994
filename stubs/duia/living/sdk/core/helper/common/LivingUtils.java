package duia.living.sdk.core.helper.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the live SDK's LivingUtils (not served): the CC login type kept in the live
 * module's preferences ("2": enter with a viewer token; otherwise with the play password).
 */
public class LivingUtils {

    private static final String PREFS = "living_sdk";
    private static final String KEY_CC_LOGIN_TYPE = "cc_login_type";

    public static String getCCLoginType(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CC_LOGIN_TYPE, "1");
    }

    public static void setCCLoginType(Context context, String type) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_CC_LOGIN_TYPE, type).apply();
    }

    public static boolean hasNetWorkConection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
