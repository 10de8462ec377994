/*
 * Listens for telephony changes and only logs them: the call state together with the incoming
 * number, and each new ServiceState. Android invokes these callbacks once the listener is
 * registered with TelephonyManager.
 */
package com.evdanix.video.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.util.Log;

public class CustomPhoneStateListener extends PhoneStateListener {
    public static final String TAG = "CustomPhoneStateListener";
    public static int current;

    public CustomPhoneStateListener(Context context) {
        super();
    }

    /**
     * callStateChanged
     * 当电话呼叫状态改变时回调
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        Log.d(TAG, "CustomPhoneStateListener state: " + state + " incomingNumber: " + incomingNumber);
    }

    /**
     * onServiceStateChanged
     * 当服务状态改变时回调该函数
     */
//    服务状态
//    STATE_EMERGENCY_ONLY	仅限紧急呼叫
//    STATE_IN_SERVICE	服务状态正常
//    STATE_OUT_OF_SERVICE	服务掉线
//    STATE_POWER_OFF	收音机关闭（无线电断电
    @SuppressLint("LongLogTag")
    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        // Runs the base PhoneStateListener handling first, then logs the full ServiceState text.
        super.onServiceStateChanged(serviceState);
        Log.d(TAG, "CustomPhoneStateListener onServiceStateChanged: " + serviceState);
    }
}
