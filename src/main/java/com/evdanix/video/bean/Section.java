/*
 * Holds one section of a course, with fields that mirror the SECTION table managed by SectionDao,
 * plus learnPercentage, which has no column and so stays 0 on every object built from the
 * database. Equality and hashing depend on id alone.
 */
package com.evdanix.video.bean;

import android.os.Build;

import java.util.Objects;

public class Section {
    public Long id;
    public int sectionNum;
    public String title;
    public String ccId;
    public String handoutsName;
    public String handoutsUrl;
    public int audition;
    public String sectionDuration;
    public Long newCourseId;
    public float learnPercentage;

    @Override
    public boolean equals(Object o) {
        // Two sections are equal when their ids are equal, whatever their other fields; the class
        // check means a subclass instance never equals a plain Section.
        if(this == o) {
            return true;
        }else if(o != null && this.getClass() == o.getClass()) {
            Section section = (Section)o;
            return this.id.equals(section.id);
        }else {
            return false;
        }
    }

    public int getAudition() {
        return this.audition;
    }

    public String getCcId() {
        return this.ccId;
    }

    public String getHandoutsName() {
        return this.handoutsName;
    }

    public String getHandoutsUrl() {
        return this.handoutsUrl;
    }

    public Long getId() {
        return this.id;
    }

    public float getLearnPercentage() {
        return this.learnPercentage;
    }

    public Long getNewCourseId() {
        return this.newCourseId;
    }

    public String getSectionDuration() {
        return this.sectionDuration;
    }

    public int getSectionNum() {
        return this.sectionNum;
    }

    public String getTitle() {
        return this.title;
    }

    public int hashCode() {
        // Both branches hash only id, matching equals, but they give different numbers: for id 5,
        // Objects.hash returns 31 + 5 = 36 on API 19 and above, while the older branch gives 5 ^ 0
        // = 5. java.util.Objects is only available from API 19.
        return Build.VERSION.SDK_INT >= 19?Objects.hash(new Object[]{this.id}):(int)(this.id ^ this.id >>> 32);
    }

    public void setAudition(int audition) {
        this.audition = audition;
    }

    public void setCcId(String ccId) {
        this.ccId = ccId;
    }

    public void setHandoutsName(String handoutsName) {
        this.handoutsName = handoutsName;
    }

    public void setHandoutsUrl(String handoutsUrl) {
        this.handoutsUrl = handoutsUrl;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLearnPercentage(float learnPercentage) {
        this.learnPercentage = learnPercentage;
    }

    public void setNewCourseId(Long newCourseId) {
        this.newCourseId = newCourseId;
    }

    public void setSectionDuration(String sectionDuration) {
        this.sectionDuration = sectionDuration;
    }

    public void setSectionNum(int sectionNum) {
        this.sectionNum = sectionNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String toString() {
        // Leaves out newCourseId and learnPercentage.
        return "Section{id=" + this.id + ", sectionNum=" + this.sectionNum + ", title=\'" + this.title + '\'' + ", ccId=\'" + this.ccId + '\'' + ", handoutsName=\'" + this.handoutsName + '\'' + ", handoutsUrl=\'" + this.handoutsUrl + '\'' + ", audition=" + this.audition + ", sectionDuration=\'" + this.sectionDuration + '\'' + '}';
    }

    /**
     * Parameter order matches the column order SectionDao.readEntity reads in; learnPercentage is
     * not set here.
     */
    public Section(Long id, int sectionNum, String title, String ccId, String handoutsName, String handoutsUrl, int audition, String sectionDuration, Long newCourseId) {
        this.id = id;
        this.sectionNum = sectionNum;
        this.title = title;
        this.ccId = ccId;
        this.handoutsName = handoutsName;
        this.handoutsUrl = handoutsUrl;
        this.audition = audition;
        this.sectionDuration = sectionDuration;
        this.newCourseId = newCourseId;
    }

    /**
     * Leaves every field at its default: ids and strings null, numbers 0.
     */
    public Section() {
    }
}
