/*
 * Lets callers change the minimum fetch interval, and starts the server-time request the first
 * time it is used.
 */
package com.evdanix.onlineconfig.api;

public class OnlineConfigInterval {
    public static final int SERVER_CODE_test = 1;
    public static final int SERVER_CODE_yu = 2;
    public static final int SERVER_CODE_zhengShi = 3;

    /**
     * 如果需要更改拉取配置的时间间隔时调用
     *
     * @param timeInterval 最小拉取配置间隔时间
     */
    public static void setIntervalTime(long timeInterval) {
        // Read on every fetchConfig call, so the new interval applies from the next fetch.
        OnlineConfigConstants.INTERVAL_TIME = timeInterval;
        // 初始化服务器时间
        SystemTimeHelper.getInstance();
    }
}
