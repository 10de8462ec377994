package com.evdanix.video.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * The lecture notes (a PDF) of a lecture and where they are cached or saved.
 */
@Entity
public class LectureNotes {
    @Id
    private long id;
    private int courseId;
    private int chapterid;
    private String lectureName;
    private String url;
    private String cachPath;
    private String savePath;
    private boolean isCache;
    private boolean isSave;

    @Generated
    public LectureNotes(long id, int courseId, int chapterid, String lectureName, String url, String cachPath, String savePath, boolean isCache, boolean isSave) {
        this.id = id;
        this.courseId = courseId;
        this.chapterid = chapterid;
        this.lectureName = lectureName;
        this.url = url;
        this.cachPath = cachPath;
        this.savePath = savePath;
        this.isCache = isCache;
        this.isSave = isSave;
    }

    @Generated
    public LectureNotes() {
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

    public int getChapterid() {
        return this.chapterid;
    }

    public void setChapterid(int chapterid) {
        this.chapterid = chapterid;
    }

    public String getLectureName() {
        return this.lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCachPath() {
        return this.cachPath;
    }

    public void setCachPath(String cachPath) {
        this.cachPath = cachPath;
    }

    public String getSavePath() {
        return this.savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public boolean getIsCache() {
        return this.isCache;
    }

    public void setIsCache(boolean isCache) {
        this.isCache = isCache;
    }

    public boolean getIsSave() {
        return this.isSave;
    }

    public void setIsSave(boolean isSave) {
        this.isSave = isSave;
    }
}
