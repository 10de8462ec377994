package com.evdanix.video.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * A downloaded or downloading lecture video and where its file is kept.
 */
@Entity
public class DownLoadVideo {
    @Id
    private long id;
    private int duiaId;
    private int userId;
    private int skuId;
    private int courseId;
    private int diccodeId;
    private String diccodeName;
    private long chapterId;
    private int myChapterId;
    private String chapterName;
    private int lectureOrder;
    private String title;
    private String videoPath;
    private String filePath;
    private String lecturePath;
    private String coursePicPath;
    private String videoSize;
    private String videoLength;
    private long fileLength;
    private int studyNum;
    private int videoType;
    private String downloadState;
    private boolean isSavedSD;
    /** The cloud player's user and video unique ids (lsuu / lsvu) of the lecture; not stored. */
    @Transient
    private String uu;
    @Transient
    private String vu;

    @Generated
    public DownLoadVideo(long id, int duiaId, int userId, int skuId, int courseId, int diccodeId, String diccodeName, long chapterId, int myChapterId, String chapterName, int lectureOrder, String title, String videoPath, String filePath, String lecturePath, String coursePicPath, String videoSize, String videoLength, long fileLength, int studyNum, int videoType, String downloadState, boolean isSavedSD) {
        this.id = id;
        this.duiaId = duiaId;
        this.userId = userId;
        this.skuId = skuId;
        this.courseId = courseId;
        this.diccodeId = diccodeId;
        this.diccodeName = diccodeName;
        this.chapterId = chapterId;
        this.myChapterId = myChapterId;
        this.chapterName = chapterName;
        this.lectureOrder = lectureOrder;
        this.title = title;
        this.videoPath = videoPath;
        this.filePath = filePath;
        this.lecturePath = lecturePath;
        this.coursePicPath = coursePicPath;
        this.videoSize = videoSize;
        this.videoLength = videoLength;
        this.fileLength = fileLength;
        this.studyNum = studyNum;
        this.videoType = videoType;
        this.downloadState = downloadState;
        this.isSavedSD = isSavedSD;
    }

    @Generated
    public DownLoadVideo() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getDuiaId() {
        return this.duiaId;
    }

    public void setDuiaId(int duiaId) {
        this.duiaId = duiaId;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getSkuId() {
        return this.skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getDiccodeId() {
        return this.diccodeId;
    }

    public void setDiccodeId(int diccodeId) {
        this.diccodeId = diccodeId;
    }

    public String getDiccodeName() {
        return this.diccodeName;
    }

    public void setDiccodeName(String diccodeName) {
        this.diccodeName = diccodeName;
    }

    public long getChapterId() {
        return this.chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public int getMyChapterId() {
        return this.myChapterId;
    }

    public void setMyChapterId(int myChapterId) {
        this.myChapterId = myChapterId;
    }

    public String getChapterName() {
        return this.chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getLectureOrder() {
        return this.lectureOrder;
    }

    public void setLectureOrder(int lectureOrder) {
        this.lectureOrder = lectureOrder;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoPath() {
        return this.videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getLecturePath() {
        return this.lecturePath;
    }

    public void setLecturePath(String lecturePath) {
        this.lecturePath = lecturePath;
    }

    public String getCoursePicPath() {
        return this.coursePicPath;
    }

    public void setCoursePicPath(String coursePicPath) {
        this.coursePicPath = coursePicPath;
    }

    public String getVideoSize() {
        return this.videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public String getVideoLength() {
        return this.videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public long getFileLength() {
        return this.fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public int getStudyNum() {
        return this.studyNum;
    }

    public void setStudyNum(int studyNum) {
        this.studyNum = studyNum;
    }

    public int getVideoType() {
        return this.videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getDownloadState() {
        return this.downloadState;
    }

    public void setDownloadState(String downloadState) {
        this.downloadState = downloadState;
    }

    public boolean getIsSavedSD() {
        return this.isSavedSD;
    }

    public void setIsSavedSD(boolean isSavedSD) {
        this.isSavedSD = isSavedSD;
    }

    public String getUu() {
        return this.uu;
    }

    public void setUu(String uu) {
        this.uu = uu;
    }

    public String getVu() {
        return this.vu;
    }

    public void setVu(String vu) {
        this.vu = vu;
    }
}
