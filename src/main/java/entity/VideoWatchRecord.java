/*
 * Mutable bean for one lecture entry in a watch history: twelve fields, each with a plain getter
 * and setter and no validation or derived values. An unset int reads 0 and an unset String reads
 * null.
 */
package entity;

/**
 * A lecture in a course's watch history, for the host app's lists.
 */
public class VideoWatchRecord {
    private int courseId;
    private String title;
    /**
     * Stored exactly as given, with no check that it is a well-formed URL.
     */
    private String coverUrl;
    /**
     * Unlike VideoWatchInfo, this record carries the chapter's id as well as the chapter's name
     * and order.
     */
    private int chapterId;
    private String chapterName;
    private int chapterOrder;
    /**
     * A String kept apart from chapterName and title; no code here fills it from them or links it
     * to them.
     */
    private String chartTitle;
    private int lectureId;
    private String lectureName;
    private int lectureOrder;
    /**
     * Duration and watch time are plain Strings that are never parsed here, so their format is
     * whatever the setter received.
     */
    private String duration;
    private String watchTime;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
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

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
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

    public String getChartTitle() {
        return chartTitle;
    }

    public void setChartTitle(String chartTitle) {
        this.chartTitle = chartTitle;
    }

    public int getLectureId() {
        return lectureId;
    }

    public void setLectureId(int lectureId) {
        this.lectureId = lectureId;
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

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(String watchTime) {
        this.watchTime = watchTime;
    }
}
