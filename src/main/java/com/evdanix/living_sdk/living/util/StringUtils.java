package com.evdanix.living_sdk.living.util;

import android.text.TextUtils;

/**
 * Text helpers of the live module.
 */
public class StringUtils {

    /**
     * The text with every "null" taken out; "" for null or empty text.
     */
    public static String subStrNull(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str.replace("null", "");
    }
}
