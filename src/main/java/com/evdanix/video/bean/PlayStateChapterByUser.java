package com.evdanix.video.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * Whether a user has watched a chapter to its end (isSeeFinish 1).
 */
@Entity
public class PlayStateChapterByUser {
    private int dicCodeId;
    private int courseId;
    private int userId;
    @Id
    private long id;
    private int isSeeFinish;

    @Generated
    public PlayStateChapterByUser(int dicCodeId, int courseId, int userId, long id, int isSeeFinish) {
        this.dicCodeId = dicCodeId;
        this.courseId = courseId;
        this.userId = userId;
        this.id = id;
        this.isSeeFinish = isSeeFinish;
    }

    @Generated
    public PlayStateChapterByUser() {
    }

    public int getDicCodeId() {
        return this.dicCodeId;
    }

    public void setDicCodeId(int dicCodeId) {
        this.dicCodeId = dicCodeId;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIsSeeFinish() {
        return this.isSeeFinish;
    }

    public void setIsSeeFinish(int isSeeFinish) {
        this.isSeeFinish = isSeeFinish;
    }
}
