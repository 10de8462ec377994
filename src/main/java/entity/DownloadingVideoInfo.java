/*
 * Plain mutable holder with one getter and setter per field and no checks: unset numbers read 0,
 * strings read null and booleans read false. Progress-related values live in several fields that
 * nothing links: progress as text, countLength, readLength and fileLength as longs, and stateInte
 * as an int code.
 */
package entity;

/**
 * A download in progress as the download module hands it to its callers: a copy of the DownloadInfoBean row with its progress listener.
 */
public class DownloadingVideoInfo {
    /**
     * id is a long and videoId a String; they are separate keys and neither is derived from the
     * other.
     */
    private long id;
    private String videoId;
    private int skuId;
    private int courseId;
    private int diccodeId;
    private String diccodeName;
    /**
     * fileName and fileSavePath are independent strings; nothing here joins them into a full path.
     */
    private String fileName;
    private String fileSavePath;
    /**
     * downloadUrl and bakUrl are two separate strings, and this class never chooses between them.
     */
    private String downloadUrl;
    private String bakUrl;
    private String picpath;
    private String videoSize;
    private String videoSubject;
    private int videoType;
    /**
     * progress is stored as given, so a numeric value has to be parsed by the caller, and it is
     * not updated when readLength or countLength change.
     */
    private String progress;
    /**
     * stateInte is an int code, unlike the String downloadState in CachedVideo, so copying between
     * the two needs a conversion this class does not do.
     */
    private int stateInte;
    /**
     * countLength, readLength and fileLength are longs, so values beyond int range fit without
     * overflow.
     */
    private long countLength;
    private long readLength;
    private long fileLength;
    /**
     * currentNode, isSwitchNode and selected are plain ints; isSwitchNode and selected are not
     * booleans, so tests compare them with numbers.
     */
    private int currentNode;
    private int isSwitchNode;
    private int selected;
    /**
     * Both flags use get-prefixed getters, getAutoRename and getAutoResume.
     */
    private boolean autoRename;
    private boolean autoResume;
    /**
     * listener is typed Object, so whoever reads it must know the real type and cast it; a wrong
     * cast fails with ClassCastException at that point, not here.
     */
    private Object listener;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getDiccodeId() {
        return diccodeId;
    }

    public void setDiccodeId(int diccodeId) {
        this.diccodeId = diccodeId;
    }

    public String getDiccodeName() {
        return diccodeName;
    }

    public void setDiccodeName(String diccodeName) {
        this.diccodeName = diccodeName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getBakUrl() {
        return bakUrl;
    }

    public void setBakUrl(String bakUrl) {
        this.bakUrl = bakUrl;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public String getVideoSubject() {
        return videoSubject;
    }

    public void setVideoSubject(String videoSubject) {
        this.videoSubject = videoSubject;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public int getStateInte() {
        return stateInte;
    }

    public void setStateInte(int stateInte) {
        this.stateInte = stateInte;
    }

    public long getCountLength() {
        return countLength;
    }

    public void setCountLength(long countLength) {
        this.countLength = countLength;
    }

    public long getReadLength() {
        return readLength;
    }

    public void setReadLength(long readLength) {
        this.readLength = readLength;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public int getCurrentNode() {
        return currentNode;
    }

    public void setCurrentNode(int currentNode) {
        this.currentNode = currentNode;
    }

    public int getIsSwitchNode() {
        return isSwitchNode;
    }

    public void setIsSwitchNode(int isSwitchNode) {
        this.isSwitchNode = isSwitchNode;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public boolean getAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public boolean getAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public Object getListener() {
        return listener;
    }

    public void setListener(Object listener) {
        this.listener = listener;
    }
}
