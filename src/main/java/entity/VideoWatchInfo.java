/*
 * Mutable bean for one lecture's watch data: each of its fifteen fields has a getter and setter
 * that only read or write it, with no checks, conversions or derived values. An unset int or long
 * reads as 0 and an unset String as null, so callers that build or read a record must handle those
 * defaults themselves.
 */
package entity;

/**
 * A watch record of a lecture as the host app reads it.
 */
public class VideoWatchInfo {
    private int skuId;
    private int appType;
    private int courseId;
    private String chapterName;
    private int chapterOrder;
    private String lectureName;
    private int lectureOrder;
    /**
     * Held as an int, not a boolean, and no range is enforced; a record whose value was never set
     * reads 0.
     */
    private int isFinish;
    /**
     * Date and video length are free text that is never parsed here, so whoever writes and reads
     * them must agree on the format.
     */
    private String watchDate;
    private String videoLength;
    /**
     * This is the only long field; left unset it reads 0.
     */
    private long updateTime;
    private String title;
    /**
     * Both progress values are Strings, so this class neither computes nor limits them; any
     * percentage or time text is formatted by whoever sets it.
     */
    private String timeProgress;
    private String progress;
    private int lectureId;

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterOrder() {
        return chapterOrder;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public String getLectureName() {
        return lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    public int getLectureOrder() {
        return lectureOrder;
    }

    public void setLectureOrder(int lectureOrder) {
        this.lectureOrder = lectureOrder;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public String getWatchDate() {
        return watchDate;
    }

    public void setWatchDate(String watchDate) {
        this.watchDate = watchDate;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTimeProgress() {
        return timeProgress;
    }

    public void setTimeProgress(String timeProgress) {
        this.timeProgress = timeProgress;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public int getLectureId() {
        return lectureId;
    }

    public void setLectureId(int lectureId) {
        this.lectureId = lectureId;
    }
}
