/*
 * Holds one course: a nullable Long id, name, introduction text, cover image URL, click count and
 * a list of Section objects, with public fields plus a getter and setter for each.
 */
package com.evdanix.video.bean;

import java.util.List;

public class NewCourse {
    public int clicks;
    public String courseIntroduce;
    public String courseName;
    public String coverImgUrl;
    public Long id;
    /**
     * Not set by the five-argument constructor and has no column in the NEW_COURSE table, so a
     * course loaded through NewCourseDao has null sections until they are set.
     */
    public List<Section> sections;

    public NewCourse() {
    }

    public int getClicks() {
        return this.clicks;
    }

    public String getCourseIntroduce() {
        return this.courseIntroduce;
    }

    public String getCourseName() {
        return this.courseName;
    }

    public String getCoverImgUrl() {
        return this.coverImgUrl;
    }

    public Long getId() {
        return this.id;
    }

    public List<Section> getSections() {
        return this.sections;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    public void setCourseIntroduce(String courseIntroduce) {
        this.courseIntroduce = courseIntroduce;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    /**
     * Prints sections through the list's own toString, and prints null when none were set.
     */
    public String toString() {
        return "NewCourse{id=" + this.id + ", courseName='" + this.courseName + "', courseIntroduce='" + this.courseIntroduce + "', coverImgUrl='" + this.coverImgUrl + "', clicks=" + this.clicks + ", sections=" + this.sections + '}';
    }

    /**
     * The parameter order matches the NEW_COURSE column order, and NewCourseDao.readEntity passes
     * its cursor values in that order.
     */
    public NewCourse(Long id, String courseName, String courseIntroduce, String coverImgUrl, int clicks) {
        this.id = id;
        this.courseName = courseName;
        this.courseIntroduce = courseIntroduce;
        this.coverImgUrl = coverImgUrl;
        this.clicks = clicks;
    }
}
