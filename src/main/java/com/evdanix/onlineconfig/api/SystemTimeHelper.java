/*
 * Keeps an offset between the server clock and elapsedRealtime, so getServerTime gives
 * server-based time that does not follow changes to the device clock. Until an offset arrives, it
 * falls back to System.currentTimeMillis. requestTimestamp fetches on an io thread and handles the
 * result on the main thread. The requesting and hasServerTime flags keep requests from overlapping
 * and stop new requests after a success. getInstance creates the holder object once and starts one
 * request.
 */
package com.evdanix.onlineconfig.api;

import android.os.SystemClock;

import com.evdanix.onlineconfig.bean.Timestamp;

import io.reactivex.functions.Consumer;

import io.reactivex.annotations.NonNull;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import r5.RetrofitManager;

public class SystemTimeHelper {

    /**
     * True while a request is in flight; both the success and error consumers reset it.
     */
    private static volatile boolean requesting;
    /**
     * Set only on a usable reply. A null reply, a non-zero state or a missing resInfo leaves it
     * false, so the next getServerTime asks again.
     */
    private static volatile boolean hasServerTime;
    /**
     * 0 means no server time yet. A server timestamp of 1,000,000 at elapsedRealtime 400,000 gives
     * an offset of 600,000, and 5,000 ms later the result is 405,000 + 600,000 = 1,005,000.
     */
    private static volatile long serverOffset;

    /**
     * 如果请求网络，时间没回来，就返回用户真实时间。
     * 如果请求网络回来，就返回网络时间+开机时间 = elapsedRealtime
     *
     * elapsedRealtime()获取的是开机时间，但包含休眠时间
     *
     * systemTimeHelper
     */
    public static SystemTimeHelper systemTimeHelper;
    public static long  getServerTime(){
        if(!hasServerTime && !requesting){
            requestTimestamp();
        }
        // An offset that works out to exactly 0 is treated as unset, and the device clock is used.
        return  (serverOffset == 0 ? System.currentTimeMillis() : SystemClock.elapsedRealtime() + serverOffset);
    }
    /**
     * Every field is static, so the instance carries no state; creating it only triggers the first
     * request.
     */
    public static SystemTimeHelper getInstance(){

        if(systemTimeHelper == null) {
            synchronized (SystemTimeHelper.class) {
                if(systemTimeHelper == null) {
                    systemTimeHelper = new SystemTimeHelper();
                    requestTimestamp();
                }
            }
        }
        return  systemTimeHelper;
    }



    public static void requestTimestamp() {
        // Set before subscribing so that a getServerTime call in the meantime does not start a
        // second request.
        requesting = true;
        RetrofitManager.getParamApi()
                .getTimestamp()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Timestamp>() {
                    @Override
                    public void accept(@NonNull Timestamp timestamp)  {
                        requesting = false;
                        //succeed, do update server time
                        if(timestamp == null){
                            return;
                        }
                        // Any state other than 0 is ignored, and the offset is left unchanged.
                        if(timestamp.getState()!=0){
                            return;
                        }
                        if (timestamp.getResInfo() == null){
                            return;
                        }
                        hasServerTime = true;
                        // Computed when the reply is delivered, so the current elapsedRealtime
                        // plus this offset equals the server's timestamp at that moment.
                        serverOffset = timestamp.getResInfo().getTimestamp() - SystemClock.elapsedRealtime();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable){
                        //failed: a later getServerTime asks again
                        requesting = false;
                    }
                });
    }
}
