package com.evdanix.video.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String checks and the encoding of Chinese characters in addresses.
 */
public class StringUtil {
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]+");

    public static boolean isNotNull(String str) {
        return !isNullOrEmpty(str);
    }

    public static boolean isNullOrEmpty(String str) {
        return TextUtils.isEmpty(str) || "null".equals(str);
    }

    /**
     * The address with each run of Chinese characters URL-encoded (UTF-8), the rest as given.
     */
    public static String getStringReplaceCN(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Matcher matcher = CHINESE.matcher(url);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            try {
                matcher.appendReplacement(out, URLEncoder.encode(matcher.group(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                matcher.appendReplacement(out, matcher.group());
            }
        }
        matcher.appendTail(out);
        return out.toString();
    }
}
