package com.torvofen.app.util;

import android.content.Context;

/**
 * Keeps the last captcha sent to each mobile number, with the time it was sent.
 */
public class CaptchaUtils {

    private static final String SP_NAME = "kjs_sp";

    public static void saveCaptcha(String mobile, String captcha, Context context) {
        SpUtils.put(context, SP_NAME, "captcha_" + mobile, captcha);
        SpUtils.put(context, SP_NAME, "captcha_time_" + mobile, System.currentTimeMillis());
    }
}
