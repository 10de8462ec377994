/*
 * Combines a plan's daily figures with one lecture and a course list in a serializable object.
 * Both references are stored as given, and all fields stay at defaults until set.
 */
package com.torvofen.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PlanDetailBean implements Serializable {

    private int consecutiveDays;
    private int timeToday;
    private LectureBean lecture;
    /**
     * Null until set. The getter returns the same list the setter received.
     */
    private ArrayList<CoursesBean> courses;

    public int getConsecutiveDays() {
        return consecutiveDays;
    }

    public void setConsecutiveDays(int consecutiveDays) {
        this.consecutiveDays = consecutiveDays;
    }

    public int getTimeToday() {
        return timeToday;
    }

    public void setTimeToday(int timeToday) {
        this.timeToday = timeToday;
    }

    public LectureBean getLecture() {
        return lecture;
    }

    public void setLecture(LectureBean lecture) {
        this.lecture = lecture;
    }

    public ArrayList<CoursesBean> getCourses() {
        return courses;
    }

    public void setCourses(ArrayList<CoursesBean> courses) {
        this.courses = courses;
    }
}
