package com.evdanix.video.bean;

/**
 * One play address of a lecture video and its definition (1 standard, 2 high, 3 super,
 * 4 original).
 */
public class VideoUrlBean {
    private int videoDefinition;
    private String videoUrl;

    public int getVideoDefinition() {
        return videoDefinition;
    }

    public void setVideoDefinition(int videoDefinition) {
        this.videoDefinition = videoDefinition;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
