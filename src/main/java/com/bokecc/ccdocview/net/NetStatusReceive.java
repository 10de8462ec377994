package com.bokecc.ccdocview.net;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Parcelable;

import logging.LogUtil;

public class NetStatusReceive extends ObservableBroadcastReceiver {

    private static final String TAG = NetStatusReceive.class.getSimpleName();

    //网络是否可用
    private boolean networkAvailable = true;

    private Handler handler = new Handler();
    private TimeoutRunnable timeoutTask = new TimeoutRunnable();

    //网络监测Receive

    public synchronized void scheduleTimeout() {

        if (!networkAvailable) {
            //网络已经不可用了，就不处理了
            return;
        }
        networkAvailable = false;
        //网络断开了，开启10秒的倒计时。
        handler.postDelayed(timeoutTask, 10 * 1000);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLED:
                    LogUtil.debug(TAG, "WiFi不可用");
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    LogUtil.debug(TAG, "WiFi可用");
                    break;
            }
        }

        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                NetworkInfo.State state = networkInfo.getState();
                boolean isConnected = state == NetworkInfo.State.CONNECTED;
                //isConnected标识是否连接成功
                if (isConnected) {
                    LogUtil.debug(TAG, "WiFi连接成功");
                } else {
                    LogUtil.debug(TAG, "WiFi连接失败");
                }
            }
        }

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                if (activeNetworkInfo.isConnected()) {
                    // 当前所连接的网络可用
                    if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        LogUtil.info(TAG, "当前WiFi连接可用 ");
                    } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        LogUtil.info(TAG, "当前移动网络连接可用 ");
                    }
                    //网络重新连接成功，取消倒计时
                    networkAvailable = true;
                    handler.removeCallbacks(timeoutTask);
                } else {
                    //当前没有网络连接
                    scheduleTimeout();
                    LogUtil.info(TAG, "当前没有网络连接，请确保你已经打开网络 ");
                }
            } else {
                // 当前没有网络连接
                scheduleTimeout();
                LogUtil.info(TAG, "当前没有网络连接，请确保你已经打开网络 ");
            }
        }
    }

    /**
     * 10秒之前，网络没有连接成功，认为此次连接超时
     */
    private class TimeoutRunnable implements Runnable {
        @Override
        public void run() {
            if (networkAvailable) {
                //网络已经连通，不处理了。
                return;
            }
            LogUtil.debug(TAG, "网络断开超时");
            notifyObservers();
        }
    }

}
