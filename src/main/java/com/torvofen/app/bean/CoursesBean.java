/*
 * Holds one course's data in a serializable object with plain getters and setters. None of the
 * setters validate or convert, and the list setter keeps the caller's list instance.
 * PlanDetailBean holds a list of these.
 */
package com.torvofen.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CoursesBean implements Serializable {
    /**
     * Numeric fields default to 0 and reference fields to null until they are set.
     */
    private int courseId;
    private String coverUrl;
    private String courseTitle;
    private int lectureNO;
    private int stageNO;
    private int studyDays;
    /**
     * Stored as given, with no range check in this class.
     */
    private int percentage;
    /**
     * Null until set. The getter returns the stored list itself, so changes to it change this
     * bean.
     */
    private ArrayList<String> learningMethod;
    private String learningIdeas;

    public ArrayList<String> getLearningMethod() {
        return learningMethod;
    }

    /**
     * Keeps the passed list by reference and does not copy it.
     */
    public void setLearningMethod(ArrayList<String> learningMethod) {
        this.learningMethod = learningMethod;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getLearningIdeas() {
        return learningIdeas;
    }

    public void setLearningIdeas(String learningIdeas) {
        this.learningIdeas = learningIdeas;
    }

    public int getLectureNO() {
        return lectureNO;
    }

    public void setLectureNO(int lectureNO) {
        this.lectureNO = lectureNO;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public int getStageNO() {
        return stageNO;
    }

    public void setStageNO(int stageNO) {
        this.stageNO = stageNO;
    }

    public int getStudyDays() {
        return studyDays;
    }

    public void setStudyDays(int studyDays) {
        this.studyDays = studyDays;
    }
}
