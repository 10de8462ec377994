/*
 * Keeps a server-aligned clock: a request fetches a server timestamp, and its offset from
 * SystemClock.elapsedRealtime is stored so later reads ignore device clock changes. Until a sync
 * succeeds, reads fall back to the device clock and trigger a new request.
 */
package com.evdanix.tool_core.helper;

import android.os.SystemClock;

import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.entity.TimestampEntity;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

/**
 * 系统时间矫正
 */

public class SystemTimeHelper {
    public static SystemTimeHelper systemTimeHelper;
    private static volatile boolean synced = false;
    private static volatile boolean requesting = false;
    private static volatile long offsetMillis = 0;

    /**
     * Example: server time 1,000,000 ms arrives at elapsed 40,000, so the offset is 960,000; at
     * elapsed 45,000 this returns 1,005,000. An offset of exactly 0 reads as unsynced.
     */
    public static long currentTimeMillis(){
        if (!synced&&!requesting){
            requestSystemTime();
        }
        if (offsetMillis == 0){
            return System.currentTimeMillis();
        }
        return offsetMillis + SystemClock.elapsedRealtime();
    }


    public static SystemTimeHelper getInstance() {
        if (systemTimeHelper == null) {
            synchronized (SystemTimeHelper.class) {
                if (systemTimeHelper == null) {
                    systemTimeHelper = new SystemTimeHelper();
                    requestSystemTime();
                }
            }
        }
        return systemTimeHelper;
    }

    public static void requestSystemTime() {
        requesting = true;
        ReuseCoreApi.getSystemTime(new MVPModelCallbacks<TimestampEntity>() {
            @Override
            public void onSuccess(TimestampEntity model) {
                synced = true;
                offsetMillis = model.getTimestamp() - SystemClock.elapsedRealtime();
            }

            @Override
            public void onError(Throwable e) {
                // Clearing requesting on failure lets the next currentTimeMillis call retry; after
                // a success requesting stays true, but synced stops further requests.
                requesting = false;

            }

            @Override
            public void onException(BaseModel Baseentity) {
                requesting = false;

            }
        });
    }


}
