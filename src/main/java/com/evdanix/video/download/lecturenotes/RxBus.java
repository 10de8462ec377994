package com.evdanix.video.download.lecturenotes;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * An event bus on a subject: post hands an event to every subscriber of its type. It also keeps
 * the subscriptions the callers add under a key, so they can be disposed of by key or all at once.
 */
public class RxBus {
    private static volatile RxBus instance;
    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final Map<String, CompositeDisposable> subscriptions = new HashMap<>();

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return bus.ofType(type);
    }

    public synchronized void addSubscription(String key, Disposable disposable) {
        CompositeDisposable group = subscriptions.get(key);
        if (group == null) {
            group = new CompositeDisposable();
            subscriptions.put(key, group);
        }
        group.add(disposable);
    }

    public synchronized void unSubscribe(String key) {
        CompositeDisposable group = subscriptions.remove(key);
        if (group != null) {
            group.dispose();
        }
    }

    public synchronized void unSubscribe() {
        for (CompositeDisposable group : subscriptions.values()) {
            group.dispose();
        }
        subscriptions.clear();
    }
}
