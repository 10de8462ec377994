package com.torvofen.app.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.torvofen.app.activity.user.LoginActivity_;
import com.torvofen.app.manager.UserManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * How the user's private data is shown.
 */
public class AccessUtils {

    /**
     * A mobile number with its middle four digits hidden: 13812345678 shows as 138****5678.
     * Shorter text is shown as it is.
     */
    public static String formatMobile(String mobile) {
        if (TextUtils.isEmpty(mobile) || mobile.length() < 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    /**
     * Called when the plan wizard starts again. AccessUtils keeps nothing between calls, so there
     * is nothing to clear.
     */
    public static void reset() {
    }

    /**
     * Whether a user is signed in; if not, the login screen opens and false is returned.
     */
    public static boolean checkAccess(Activity activity) {
        if (UserManager.getInstance().isLogin()) {
            return true;
        }
        activity.startActivity(new Intent(activity, LoginActivity_.class));
        return false;
    }

    /**
     * A date as the day only: milliseconds ("1735660800000") or a date-time text
     * ("2025-01-01 00:00:00") become "2025-01-01"; other text is shown as it is.
     */
    public static String format(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        if (TextUtils.isDigitsOnly(date)) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(date)));
        }
        return date.length() > 10 ? date.substring(0, 10) : date;
    }
}
