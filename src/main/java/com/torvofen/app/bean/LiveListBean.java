/*
 * Holds one entry of a live list as a serializable bean with plain getters and setters. Start and
 * end times are longs, and the join and subscription figures are ints. No setter validates its
 * input, and toString prints all thirteen fields.
 */
package com.torvofen.app.bean;

import java.io.Serializable;

public class LiveListBean implements Serializable {
    private int id;
    private String liveId;
    private String liveTitle;
    private String teacherName;
    private String teacherImgUrl;
    private int teacherId;
    /**
     * A long, unlike the String times in LiveBean. It defaults to 0 until set.
     */
    private long liveStart;
    private long liveEnd;
    private String recordingId;
    private int liveType;
    /**
     * An int with no lower bound enforced here, so a negative value is stored as given.
     */
    private int joinCount;
    private int subscriptionCount;
    /**
     * A bare int with no mapping in this class. It defaults to 0.
     */
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherImgUrl() {
        return teacherImgUrl;
    }

    public void setTeacherImgUrl(String teacherImgUrl) {
        this.teacherImgUrl = teacherImgUrl;
    }

    public long getLiveStart() {
        return liveStart;
    }

    public void setLiveStart(long liveStart) {
        this.liveStart = liveStart;
    }

    public long getLiveEnd() {
        return liveEnd;
    }

    public void setLiveEnd(long liveEnd) {
        this.liveEnd = liveEnd;
    }

    public String getRecordingId() {
        return recordingId;
    }

    public void setRecordingId(String recordingId) {
        this.recordingId = recordingId;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    public int getSubscriptionCount() {
        return subscriptionCount;
    }

    public void setSubscriptionCount(int subscriptionCount) {
        this.subscriptionCount = subscriptionCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The getter and setter sit after status, but toString prints teacherId right after
     * teacherImgUrl.
     */
    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    @Override
    public String toString() {
        // String fields are single-quoted and numbers are not. For example, id 3 with a null
        // liveId gives "LiveListBean{id=3, liveId='null', ...}".
        return "LiveListBean{" +
                "id=" + id +
                ", liveId='" + liveId + '\'' +
                ", liveTitle='" + liveTitle + '\'' +
                ", teacherName='" + teacherName + '\'' +
                ", teacherImgUrl='" + teacherImgUrl + '\'' +
                ", teacherId=" + teacherId +
                ", liveStart=" + liveStart +
                ", liveEnd=" + liveEnd +
                ", recordingId='" + recordingId + '\'' +
                ", liveType=" + liveType +
                ", joinCount=" + joinCount +
                ", subscriptionCount=" + subscriptionCount +
                ", status=" + status +
                '}';
    }
}
