/*
 * Static helpers that log a message at INFO level through OkHttp's Platform; log3 forwards to
 * logInfo.
 */
package com.torvofen.app.net;

import okhttp3.internal.platform.Platform;

public final class HttpLog {
    static {
        KjsHttpLoggingInterceptor.Logger logger = KjsHttpLoggingInterceptor.Logger.DEFAULT;
    }


    public static void logInfo(String info) {

        Platform.get().log(info, Platform.INFO, null);

    }


    public static void log3(String info) {
        logInfo(info);
    }


}
