/*
 * Serializable record for one downloaded class course in the offline list. Its getters and setters
 * map one to one onto private fields. It can be passed whole in an Intent or Bundle, and because
 * it declares no serialVersionUID, the JVM derives one from the class shape.
 */
package com.evdanix.module_frame.offline;

import java.io.Serializable;

/**
 * 修饰：已下载的班级课程，缓存列表的一项；onCheck 是编辑模式下的勾选状态
 */
public class ClassDownedBean implements Serializable {

    private long courseId;
    private String courseName;
    /** 下载类型：20 班级课程，99 其他 */
    private int downType;
    /** 下载记录的文件名，删除时用 */
    private String fileName;
    private boolean onCheck;

    public long getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getDownType() {
        return downType;
    }

    public String getFileName() {
        return fileName;
    }

    public boolean getOnCheck() {
        return onCheck;
    }

    public void setOnCheck(boolean onCheck) {
        this.onCheck = onCheck;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
