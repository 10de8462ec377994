package com.evdanix.video.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A watch record of a lecture, kept until it is uploaded.
 */
@Entity
public class UploadBean {
    @Id
    public Long id;
    public int userId;
    public int skuId;
    public int appType;
    public int courseId;
    public int lectureId;
    public String title;
    public String chapterName;
    public String lectureName;
    public int chapterOrder;
    public int lectureOrder;
    public String progress;
    public String timeProgress;
    public String videoLength;
    public String fileSavePath;
    public String watchDate;
    public long updateTime;
    public int isFinish;
    public int isUpdate;
    public int state;
    public String stateInfo;

    @Generated
    public UploadBean(Long id, int userId, int skuId, int appType, int courseId, int lectureId, String title, String chapterName, String lectureName, int chapterOrder, int lectureOrder, String progress, String timeProgress, String videoLength, String fileSavePath, String watchDate, long updateTime, int isFinish, int isUpdate, int state, String stateInfo) {
        this.id = id;
        this.userId = userId;
        this.skuId = skuId;
        this.appType = appType;
        this.courseId = courseId;
        this.lectureId = lectureId;
        this.title = title;
        this.chapterName = chapterName;
        this.lectureName = lectureName;
        this.chapterOrder = chapterOrder;
        this.lectureOrder = lectureOrder;
        this.progress = progress;
        this.timeProgress = timeProgress;
        this.videoLength = videoLength;
        this.fileSavePath = fileSavePath;
        this.watchDate = watchDate;
        this.updateTime = updateTime;
        this.isFinish = isFinish;
        this.isUpdate = isUpdate;
        this.state = state;
        this.stateInfo = stateInfo;
    }

    @Generated
    public UploadBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getSkuId() {
        return this.skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getAppType() {
        return this.appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getLectureId() {
        return this.lectureId;
    }

    public void setLectureId(int lectureId) {
        this.lectureId = lectureId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChapterName() {
        return this.chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getLectureName() {
        return this.lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    public int getChapterOrder() {
        return this.chapterOrder;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public int getLectureOrder() {
        return this.lectureOrder;
    }

    public void setLectureOrder(int lectureOrder) {
        this.lectureOrder = lectureOrder;
    }

    public String getProgress() {
        return this.progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getTimeProgress() {
        return this.timeProgress;
    }

    public void setTimeProgress(String timeProgress) {
        this.timeProgress = timeProgress;
    }

    public String getVideoLength() {
        return this.videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public String getFileSavePath() {
        return this.fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public String getWatchDate() {
        return this.watchDate;
    }

    public void setWatchDate(String watchDate) {
        this.watchDate = watchDate;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getIsFinish() {
        return this.isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public int getIsUpdate() {
        return this.isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStateInfo() {
        return this.stateInfo;
    }

    public void setStateInfo(String stateInfo) {
        this.stateInfo = stateInfo;
    }
}
