/*
 * Holds a plan archive summary as a serializable bean. Every field is a String, including the day
 * and hour counts, so numeric use needs parsing by the caller.
 */
package com.torvofen.app.bean;

import java.io.Serializable;

public class PlanArchivesBean implements Serializable {
    private String nickName;
    /**
     * A String here, unlike the int studyDays in CoursesBean. It is null until set.
     */
    private String studyDays;
    /**
     * Text like studyDays, so a value such as "12" must be parsed before any arithmetic.
     */
    private String studyhours;
    private String planDescribe;
    private String unlockSkill;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPlanDescribe() {
        return planDescribe;
    }

    public void setPlanDescribe(String planDescribe) {
        this.planDescribe = planDescribe;
    }

    public String getStudyDays() {
        return studyDays;
    }

    public void setStudyDays(String studyDays) {
        this.studyDays = studyDays;
    }

    public String getStudyhours() {
        return studyhours;
    }

    public void setStudyhours(String studyhours) {
        this.studyhours = studyhours;
    }

    public String getUnlockSkill() {
        return unlockSkill;
    }

    public void setUnlockSkill(String unlockSkill) {
        this.unlockSkill = unlockSkill;
    }
}
