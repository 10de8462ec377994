package com.torvofen.app.bean;

import java.io.Serializable;

/**
 * The lecture a study plan points at: its course, its place in the course, title and length in
 * seconds. Serializable, as PlanDetailBean holds it.
 */
public class LectureBean implements Serializable {
    private int courseId;
    private int lectureId;
    private int lectureOrder;
    private String lectureTitle;
    private long lectureLength;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getLectureId() {
        return lectureId;
    }

    public void setLectureId(int lectureId) {
        this.lectureId = lectureId;
    }

    public int getLectureOrder() {
        return lectureOrder;
    }

    public void setLectureOrder(int lectureOrder) {
        this.lectureOrder = lectureOrder;
    }

    public String getLectureTitle() {
        return lectureTitle;
    }

    public void setLectureTitle(String lectureTitle) {
        this.lectureTitle = lectureTitle;
    }

    public long getLectureLength() {
        return lectureLength;
    }

    public void setLectureLength(long lectureLength) {
        this.lectureLength = lectureLength;
    }
}
