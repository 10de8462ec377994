package com.evdanix.video.bean;

/**
 * A cached course with the number of its videos that are downloaded.
 */
public class DuiaCourseBean {
    private DownLoadCourse course;
    private int num;

    public DownLoadCourse getCourse() {
        return course;
    }

    public void setCourse(DownLoadCourse course) {
        this.course = course;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
