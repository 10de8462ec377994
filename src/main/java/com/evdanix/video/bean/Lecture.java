package com.evdanix.video.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * A lecture (one video) of a chapter, with the user's play position and progress.
 */
@Entity
public class Lecture {
    @Id
    public long id;
    public int chapterId;
    public int courseId;
    public int dicCodeId;
    public int userId;
    public String lectureName;
    public int lectureOrder;
    public int type;
    public String videoId;
    public String ccVideoId;
    public String lsUuId;
    public String lsVideoId;
    public String videoUrl;
    public String videoLength;
    public String videoSize;
    public long videoPosition;
    public int progress;
    public int studyNum;
    public String lectureHandoutsUrl;
    /** Set by the lecture list: locked for users without the course. Not stored. */
    @Transient
    public boolean isLock;

    @Generated
    public Lecture(long id, int chapterId, int courseId, int dicCodeId, int userId, String lectureName, int lectureOrder, int type, String videoId, String ccVideoId, String lsUuId, String lsVideoId, String videoUrl, String videoLength, String videoSize, long videoPosition, int progress, int studyNum, String lectureHandoutsUrl) {
        this.id = id;
        this.chapterId = chapterId;
        this.courseId = courseId;
        this.dicCodeId = dicCodeId;
        this.userId = userId;
        this.lectureName = lectureName;
        this.lectureOrder = lectureOrder;
        this.type = type;
        this.videoId = videoId;
        this.ccVideoId = ccVideoId;
        this.lsUuId = lsUuId;
        this.lsVideoId = lsVideoId;
        this.videoUrl = videoUrl;
        this.videoLength = videoLength;
        this.videoSize = videoSize;
        this.videoPosition = videoPosition;
        this.progress = progress;
        this.studyNum = studyNum;
        this.lectureHandoutsUrl = lectureHandoutsUrl;
    }

    @Generated
    public Lecture() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getChapterId() {
        return this.chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getDicCodeId() {
        return this.dicCodeId;
    }

    public void setDicCodeId(int dicCodeId) {
        this.dicCodeId = dicCodeId;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getLectureName() {
        return this.lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    public int getLectureOrder() {
        return this.lectureOrder;
    }

    public void setLectureOrder(int lectureOrder) {
        this.lectureOrder = lectureOrder;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVideoId() {
        return this.videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getCcVideoId() {
        return this.ccVideoId;
    }

    public void setCcVideoId(String ccVideoId) {
        this.ccVideoId = ccVideoId;
    }

    public String getLsUuId() {
        return this.lsUuId;
    }

    public void setLsUuId(String lsUuId) {
        this.lsUuId = lsUuId;
    }

    public String getLsVideoId() {
        return this.lsVideoId;
    }

    public void setLsVideoId(String lsVideoId) {
        this.lsVideoId = lsVideoId;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoLength() {
        return this.videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public String getVideoSize() {
        return this.videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public long getVideoPosition() {
        return this.videoPosition;
    }

    public void setVideoPosition(long videoPosition) {
        this.videoPosition = videoPosition;
    }

    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStudyNum() {
        return this.studyNum;
    }

    public void setStudyNum(int studyNum) {
        this.studyNum = studyNum;
    }

    public String getLectureHandoutsUrl() {
        return this.lectureHandoutsUrl;
    }

    public void setLectureHandoutsUrl(String lectureHandoutsUrl) {
        this.lectureHandoutsUrl = lectureHandoutsUrl;
    }
}
