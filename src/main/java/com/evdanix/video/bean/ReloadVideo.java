package com.evdanix.video.bean;

/**
 * A lecture whose play was switched to the other line once today (kept as JSON under "reloadlist").
 */
public class ReloadVideo {

    private int videoId;
    /** The line (1 or 2) switched to. */
    private int datates;

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getDatates() {
        return datates;
    }

    public void setDatates(int datates) {
        this.datates = datates;
    }
}
