package com.bokecc.ccdocview.net;

import android.content.BroadcastReceiver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import observer.NetworkObserver;

public abstract class ObservableBroadcastReceiver extends BroadcastReceiver {

    private final Map<Object, CopyOnWriteArrayList<NetworkObserver>> observers = new ConcurrentHashMap<Object, CopyOnWriteArrayList<NetworkObserver>>();


    public void notifyObservers() {

        synchronized (this) {

            for (Map.Entry<Object, CopyOnWriteArrayList<NetworkObserver>> entry : observers.entrySet()) {
                for (NetworkObserver observer : observers.get(entry.getKey())) {
                    observer.onNetworkTimeout();
                }
            }
        }
    }
}
