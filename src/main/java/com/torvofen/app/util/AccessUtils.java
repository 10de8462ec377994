package com.torvofen.app.util;

import android.text.TextUtils;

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
}
