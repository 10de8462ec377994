package com.torvofen.app.bean;

import java.io.Serializable;

/**
 * One course of a course list: its id (what the player opens), title, cover and how many have
 * studied it.
 */
public class Course implements Serializable {
    private int id;
    private String title;
    private String coverUrl;
    private int studyNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getStudyNum() {
        return studyNum;
    }

    public void setStudyNum(int studyNum) {
        this.studyNum = studyNum;
    }
}
