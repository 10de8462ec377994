package com.evdanix.video.bean;

/**
 * The play address of a CC video, as the CC api answers it.
 */
public class CCVideoDataXml {
    private String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
