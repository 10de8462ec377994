/*
 * Records learning progress for one section: a float percentage, a long secondTime value and the
 * section id, which NewCourseLearnPercentDao uses as the table's primary key.
 */
package com.evdanix.video.bean;

public class NewCourseLearnPercent {
    private float learnPercentage;
    private long secondTime;
    private long sectionId;

    public NewCourseLearnPercent() {
    }

    public float getLearnPercentage() {
        return this.learnPercentage;
    }

    public long getSecondTime() {
        return this.secondTime;
    }

    public long getSectionId() {
        return this.sectionId;
    }

    public void setLearnPercentage(float learnPercentage) {
        this.learnPercentage = learnPercentage;
    }

    public void setSecondTime(long secondTime) {
        this.secondTime = secondTime;
    }

    public void setSectionId(long sectionId) {
        this.sectionId = sectionId;
    }

    public String toString() {
        return "NewCourseLearnPercent{sectionId=" + this.sectionId + ", learnPercentage=" + this.learnPercentage + ", secondTime=" + this.secondTime + '}';
    }

    /**
     * The parameter order matches the column order that NewCourseLearnPercentDao reads: key,
     * percentage, time.
     */
    public NewCourseLearnPercent(long sectionId, float learnPercentage, long secondTime) {
        this.sectionId = sectionId;
        this.learnPercentage = learnPercentage;
        this.secondTime = secondTime;
    }
}
