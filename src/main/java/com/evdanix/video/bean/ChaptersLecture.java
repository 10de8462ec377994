package com.evdanix.video.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * A chapter as the lecture-notes list shows it: its notes and whether all of them are downloaded.
 */
@Entity
public class ChaptersLecture implements java.io.Serializable {
    @Id
    private long id;
    private int courseId;
    private int dicCodeId;
    private String chapterName;
    private int chapterOrder;
    private boolean isDownloadFinish;
    @Transient
    private java.util.List<LectureNotes> lectureNotes;

    @Generated
    public ChaptersLecture(long id, int courseId, int dicCodeId, String chapterName, int chapterOrder, boolean isDownloadFinish) {
        this.id = id;
        this.courseId = courseId;
        this.dicCodeId = dicCodeId;
        this.chapterName = chapterName;
        this.chapterOrder = chapterOrder;
        this.isDownloadFinish = isDownloadFinish;
    }

    @Generated
    public ChaptersLecture() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getDicCodeId() {
        return this.dicCodeId;
    }

    public void setDicCodeId(int dicCodeId) {
        this.dicCodeId = dicCodeId;
    }

    public String getChapterName() {
        return this.chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterOrder() {
        return this.chapterOrder;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public boolean getIsDownloadFinish() {
        return this.isDownloadFinish;
    }

    public void setIsDownloadFinish(boolean isDownloadFinish) {
        this.isDownloadFinish = isDownloadFinish;
    }

    public java.util.List<LectureNotes> getLectureNotes() {
        return this.lectureNotes;
    }

    public void setLectureNotes(java.util.List<LectureNotes> lectureNotes) {
        this.lectureNotes = lectureNotes;
    }
}
