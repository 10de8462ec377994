/*
 * Writes a string through OkHttp's internal Platform logger at INFO level; log2 simply calls
 * logInfo.
 */
package com.evdanix.video.http;

import okhttp3.internal.platform.Platform;
import okhttp3.logging.HttpLoggingInterceptor;

public final class PlatformLogger {
    static {
        HttpLoggingInterceptor.Logger logger = HttpLoggingInterceptor.Logger.DEFAULT;
    }

    public static void logInfo(String string) {
        int logType = Platform.INFO;
        Throwable tr = null;
        Platform.get().log(string, logType, tr);
    }

    public static void log2(String string) {
        logInfo(string);
    }
}
