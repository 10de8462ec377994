/*
 * Holds the server time that ReuseCoreApi.getSystemTime passes to its callbacks.
 */
package com.evdanix.tool_core.entity;

/**
 * 服务器时间, 毫秒
 */
public class TimestampEntity {

    private long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
