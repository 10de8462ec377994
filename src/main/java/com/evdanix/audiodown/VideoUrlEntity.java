/*
 * Holds one entry of the video list reply; GsonConverterFactory fills its fields by matching JSON
 * keys to the field names, so renaming a field breaks the mapping. AudioDownHelper reads only
 * videoUrl from the entry it picks.
 */
package com.evdanix.audiodown;

/**
 *  下载实体
 */
class VideoUrlEntity {
    /**
     * Empty or missing values make AudioDownHelper mark the task with status 500 instead of
     * starting it.
     */
    private String videoUrl;

    private String image;

    private long filesize;

    private String desc;

    private int level;

    private long duration;

    public String getDesc() {
        return desc;
    }

    public long getDuration() {
        return duration;
    }

    public long getFilesize() {
        return filesize;
    }

    public String getImage() {
        return image;
    }

    public int getLevel() {
        return level;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
