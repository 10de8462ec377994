/*
 * A serializable bean of four fields with plain getters and setters and no logic; it declares no
 * serialVersionUID, so Java serialization uses one computed from the class, and changing its
 * fields changes that id.
 */
package com.evdanix.living_sdk.living.cache;

import java.io.Serializable;

/**
 * A lesson recommended beside a replay: its course id, title, cover image and how often it was
 * watched.
 */
public class RecommendTeacherLesson implements Serializable {

    private String courseId;
    private String courseTitle;
    private String courseCover;
    /**
     * A long, read and written unchanged, so 0 means either no watches or never set.
     */
    private long wacthCount;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getCourseCover() {
        return courseCover;
    }

    public void setCourseCover(String courseCover) {
        this.courseCover = courseCover;
    }

    public long getWacthCount() {
        return wacthCount;
    }

    public void setWacthCount(long wacthCount) {
        this.wacthCount = wacthCount;
    }
}
