/*
 * Plain holder of a single long value, which reads 0 until setSystemTime is called.
 */
package com.evdanix.video.bean;

/**
 * The server's time in milliseconds.
 */
public class SystemTime {
    private long systemTime;

    public long getSystemTime() {
        return systemTime;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }
}
