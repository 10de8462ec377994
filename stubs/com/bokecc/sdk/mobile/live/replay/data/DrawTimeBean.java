package com.bokecc.sdk.mobile.live.replay.data;

/**
 * Stand-in for the live SDK's draw file index entry (not served): the time range (ms) one chunk file
 * of replay draws covers, and how far its draws were already shown (dpTime).
 */
public class DrawTimeBean {

    private int id;
    private long startTime;
    private long endTime;
    private long dpTime;
    private String fileName;
    private boolean write;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDpTime() {
        return dpTime;
    }

    public void setDpTime(long dpTime) {
        this.dpTime = dpTime;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isWrite() {
        return write;
    }

    public void setWrite(boolean write) {
        this.write = write;
    }
}
