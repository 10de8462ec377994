package com.evdanix.video.rxdownload.listener;

/**
 * Hears one download task of the download manager, on the main thread: its start, its progress,
 * a pause, the end and a failure.
 */
public abstract class HttpDownOnNextListener<T> {

    public abstract void onNext(T t);

    public abstract void onStart();

    public abstract void onComplete();

    public abstract void updateProgress(long readLength, long countLength);

    public void onError(Throwable e) {
    }

    public void onPuase() {
    }
}
