/*
 * Wraps OkHttp's HttpLoggingInterceptor behind the app's own Level and Logger types, so callers
 * never name the library's classes. Every line the wrapped interceptor writes is forwarded to the
 * Logger given at construction, and intercept hands each request chain straight to it.
 */
package com.torvofen.app.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.internal.platform.Platform;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Logs each request and response, as much as the level asks for, through the given Logger (by
 * default OkHttp's platform log).
 */
public final class KjsHttpLoggingInterceptor implements Interceptor {

    /**
     * Constants must keep the same names as HttpLoggingInterceptor.Level, since setLevel and
     * getLevel convert both ways by name through valueOf.
     */
    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    public interface Logger {
        void log(String message);

        Logger DEFAULT = new Logger() {
            @Override
            public void log(String message) {
                Platform.get().log(message, Platform.INFO, null);
            }
        };
    }

    private final HttpLoggingInterceptor delegate;

    public KjsHttpLoggingInterceptor() {
        this(Logger.DEFAULT);
    }

    public KjsHttpLoggingInterceptor(final Logger logger) {
        // The adapter forwards each delegate message to logger unchanged.
        delegate = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                logger.log(message);
            }
        });
    }

    public KjsHttpLoggingInterceptor setLevel(Level level) {
        delegate.setLevel(HttpLoggingInterceptor.Level.valueOf(level.name()));
        return this;
    }

    public Level getLevel() {
        return Level.valueOf(delegate.getLevel().name());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return delegate.intercept(chain);
    }
}
