package com.evdanix.onlineconfig.bean;

import java.io.Serializable;

/**
 * The server time reply: {"state": 0, "resInfo": {"timestamp": 1700000000000}}; state 0 is success.
 */
public class Timestamp implements Serializable {
    private int state;
    private ResInfo resInfo;

    public int getState() {
        return state;
    }

    public ResInfo getResInfo() {
        return resInfo;
    }

    public static class ResInfo implements Serializable {
        /** Server time in epoch milliseconds. */
        private long timestamp;

        public long getTimestamp() {
            return timestamp;
        }
    }
}
