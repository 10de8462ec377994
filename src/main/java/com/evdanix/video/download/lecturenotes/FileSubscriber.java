/*
 * Adapts a Reactive Streams subscription to a FileCallBack. It signals start when subscribed, then
 * relays each item, completion and errors to the callback. When the callback is null, every signal
 * is ignored.
 */
package com.evdanix.video.download.lecturenotes;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class FileSubscriber<T> implements Subscriber<T> {

    private FileCallBack fileCallBack;

    public FileSubscriber(FileCallBack fileCallBack) {
        this.fileCallBack = fileCallBack;
    }

    @Override
    public void onSubscribe(Subscription s) {
        // Requests an unbounded amount, so items are never held back for lack of demand.
        s.request(Long.MAX_VALUE);
        if (fileCallBack != null)
            fileCallBack.onStart();
    }

    @Override
    public void onNext(T t) {
        if (fileCallBack != null)
            fileCallBack.onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (fileCallBack != null) {
            // Unsubscribes before reporting the error.
            fileCallBack.unsubscribe();
            fileCallBack.onError(e);
        }
    }

    @Override
    public void onComplete() {
        if (fileCallBack != null)
            fileCallBack.onCompleted();
    }
}
