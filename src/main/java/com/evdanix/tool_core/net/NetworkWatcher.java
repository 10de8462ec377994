/*
 * Process-wide singleton that tracks the connection type as NONE, WIFI or MOBILE and notifies
 * registered listeners when it changes. The constructor records the starting type. The first
 * register call attaches a connectivity broadcast receiver to the Application. Each broadcast
 * recomputes the type through NetworkUtils and notifies only when it differs from the stored
 * value. Listeners are kept in insertion order without duplicates, and unregistering leaves the
 * receiver attached.
 */
package com.evdanix.tool_core.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.evdanix.tool_core.helper.ApplicationsHelper2;
import com.evdanix.tool_core.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听网络变化; 网络类型变了才通知注册的监听
 */
public class NetworkWatcher {

    public enum NetType {
        NONE, WIFI, MOBILE
    }

    public interface NetChangeListener {
        void onNetChanged(NetType netType);
    }

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile NetworkWatcher instance;

    private final List<NetChangeListener> listeners = new ArrayList<>();
    /**
     * Last type seen; each broadcast is compared against it, so repeated broadcasts for an
     * unchanged type are dropped.
     */
    private NetType netType;
    private boolean receiverRegistered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetType type = currentNetType();
            if (type == netType) {
                return;
            }
            netType = type;
            // Iterates over a copy, so a listener can register or unregister during its callback
            // without a ConcurrentModificationException.
            for (NetChangeListener listener : new ArrayList<>(listeners)) {
                listener.onNetChanged(type);
            }
        }
    };

    private NetworkWatcher() {
        netType = currentNetType();
    }

    public static NetworkWatcher getInstance() {
        if (instance == null) {
            synchronized (NetworkWatcher.class) {
                if (instance == null) {
                    instance = new NetworkWatcher();
                }
            }
        }
        return instance;
    }

    /**
     * 第一次注册时开始监听系统的网络变化广播
     */
    public synchronized void register(NetChangeListener listener) {
        // A null listener is not stored but still triggers receiver registration below.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        // The receiver is registered only once per process; it stays registered even after every
        // listener has been removed.
        if (!receiverRegistered) {
            receiverRegistered = true;
            ApplicationsHelper2.getApplication().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public synchronized void unregister(NetChangeListener listener) {
        listeners.remove(listener);
    }

    public NetType getNetType() {
        return netType;
    }

    /**
     * Wi-Fi is checked first. If neither check passes, including when there is no active network,
     * the result is NONE.
     */
    private static NetType currentNetType() {
        Context context = ApplicationsHelper2.getContext();
        if (NetworkUtils.isWifiConnected(context)) {
            return NetType.WIFI;
        }
        if (NetworkUtils.isMobileConnected(context)) {
            return NetType.MOBILE;
        }
        return NetType.NONE;
    }
}
