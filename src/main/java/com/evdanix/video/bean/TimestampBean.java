/*
 * Same single-long holder as SystemTime, under the name timestamp; unset, it reads 0.
 */
package com.evdanix.video.bean;

/**
 * The server's time in milliseconds.
 */
public class TimestampBean {
    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
