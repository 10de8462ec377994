package com.evdanix.video.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * A chapter of a course, with its lectures once they are read.
 */
@Entity
public class Chapters {
    @Id
    private long id;
    private int courseId;
    private int dicCodeId;
    public String chapterName;
    private int chapterOrder;
    @Transient
    public java.util.List<Lecture> lectures;

    @Generated
    public Chapters(long id, int courseId, int dicCodeId, String chapterName, int chapterOrder) {
        this.id = id;
        this.courseId = courseId;
        this.dicCodeId = dicCodeId;
        this.chapterName = chapterName;
        this.chapterOrder = chapterOrder;
    }

    @Generated
    public Chapters() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getChapterName() {
        return this.chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterOrder() {
        return this.chapterOrder;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public java.util.List<Lecture> getLectures() {
        return this.lectures;
    }

    public void setLectures(java.util.List<Lecture> lectures) {
        this.lectures = lectures;
    }
}
