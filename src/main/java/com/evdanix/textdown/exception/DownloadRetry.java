package com.evdanix.textdown.exception;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * retryWhen rule of a download: a network failure (IOException or HttpTimeException) is tried
 * again after a pause, at most MAX_RETRY times; any other error, or one more failure, ends the
 * download with that error.
 */
public class DownloadRetry implements Function<Observable<? extends Throwable>, ObservableSource<?>> {
    private static final int MAX_RETRY = 3;
    private static final long DELAY_SECONDS = 3;
    private int retryCount;

    @Override
    public ObservableSource<?> apply(Observable<? extends Throwable> errors) {
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) {
                boolean network = throwable instanceof IOException || throwable instanceof HttpTimeException;
                if (network && ++retryCount <= MAX_RETRY) {
                    return Observable.timer(DELAY_SECONDS, TimeUnit.SECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
