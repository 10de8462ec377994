package com.evdanix.video.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * One download task: its url, file, state and progress.
 */
@Entity
public class DownloadInfoBean {
    @Id
    private long id;
    private String videoId;
    private int skuId;
    private int courseId;
    private int diccodeId;
    private String diccodeName;
    private int lectureId;
    private String fileName;
    private String fileSavePath;
    private String downloadUrl;
    private String bakUrl;
    private String picpath;
    private String videoSize;
    private String videoSubject;
    private int videoType;
    private String progress;
    private int stateInte;
    private long countLength;
    private long readLength;
    private long fileLength;
    private int currentNode;
    private int isSwitchNode;
    private int selected;
    private boolean autoRename;
    private boolean autoResume;
    @Transient
    private Object listener;

    @Generated
    public DownloadInfoBean(long id, String videoId, int skuId, int courseId, int diccodeId, String diccodeName, int lectureId, String fileName, String fileSavePath, String downloadUrl, String bakUrl, String picpath, String videoSize, String videoSubject, int videoType, String progress, int stateInte, long countLength, long readLength, long fileLength, int currentNode, int isSwitchNode, int selected, boolean autoRename, boolean autoResume) {
        this.id = id;
        this.videoId = videoId;
        this.skuId = skuId;
        this.courseId = courseId;
        this.diccodeId = diccodeId;
        this.diccodeName = diccodeName;
        this.lectureId = lectureId;
        this.fileName = fileName;
        this.fileSavePath = fileSavePath;
        this.downloadUrl = downloadUrl;
        this.bakUrl = bakUrl;
        this.picpath = picpath;
        this.videoSize = videoSize;
        this.videoSubject = videoSubject;
        this.videoType = videoType;
        this.progress = progress;
        this.stateInte = stateInte;
        this.countLength = countLength;
        this.readLength = readLength;
        this.fileLength = fileLength;
        this.currentNode = currentNode;
        this.isSwitchNode = isSwitchNode;
        this.selected = selected;
        this.autoRename = autoRename;
        this.autoResume = autoResume;
    }

    @Generated
    public DownloadInfoBean() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getVideoId() {
        return this.videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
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

    public int getLectureId() {
        return this.lectureId;
    }

    public void setLectureId(int lectureId) {
        this.lectureId = lectureId;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSavePath() {
        return this.fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getBakUrl() {
        return this.bakUrl;
    }

    public void setBakUrl(String bakUrl) {
        this.bakUrl = bakUrl;
    }

    public String getPicpath() {
        return this.picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public String getVideoSize() {
        return this.videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public String getVideoSubject() {
        return this.videoSubject;
    }

    public void setVideoSubject(String videoSubject) {
        this.videoSubject = videoSubject;
    }

    public int getVideoType() {
        return this.videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getProgress() {
        return this.progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public int getStateInte() {
        return this.stateInte;
    }

    public void setStateInte(int stateInte) {
        this.stateInte = stateInte;
    }

    public long getCountLength() {
        return this.countLength;
    }

    public void setCountLength(long countLength) {
        this.countLength = countLength;
    }

    public long getReadLength() {
        return this.readLength;
    }

    public void setReadLength(long readLength) {
        this.readLength = readLength;
    }

    public long getFileLength() {
        return this.fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public int getCurrentNode() {
        return this.currentNode;
    }

    public void setCurrentNode(int currentNode) {
        this.currentNode = currentNode;
    }

    public int getIsSwitchNode() {
        return this.isSwitchNode;
    }

    public void setIsSwitchNode(int isSwitchNode) {
        this.isSwitchNode = isSwitchNode;
    }

    public int getSelected() {
        return this.selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public boolean getAutoRename() {
        return this.autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public boolean getAutoResume() {
        return this.autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public Object getListener() {
        return this.listener;
    }

    public void setListener(Object listener) {
        this.listener = listener;
    }

    public int isSwitchNode() {
        return this.isSwitchNode;
    }

    public void setSwitchNode(int isSwitchNode) {
        this.isSwitchNode = isSwitchNode;
    }
}
