/*
 * Plain mutable holder with one getter and setter per field and no checks. Unset numbers read 0
 * and strings read null, so a zero videoPosition cannot be told apart from one that was never set.
 */
package entity;

/**
 * The last lecture a user watched in a course, with the play position.
 */
public class LastLectureInfo {
    private long id;
    /**
     * chapterId is an int here but a long in CachedVideo, so copying from there needs a cast and
     * truncates values outside int range.
     */
    private int chapterId;
    private int courseId;
    private int userId;
    /**
     * videoId and ccVideoId are two independent strings; either may be null while the other is
     * set.
     */
    private String videoId;
    private String ccVideoId;
    private String lectureName;
    /**
     * lectureOrder is stored as given, and nothing here checks it against other lectures.
     */
    private int lectureOrder;
    /**
     * type is a plain int code with no validation, so any value is accepted.
     */
    private int type;
    /**
     * progress is an int kept apart from videoPosition, which is a long, and setting one does not
     * update the other.
     */
    private int progress;
    private int studyNum;
    /**
     * videoSize and videoLength are text, stored as given.
     */
    private String videoSize;
    private String videoLength;
    private long videoPosition;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getCcVideoId() {
        return ccVideoId;
    }

    public void setCcVideoId(String ccVideoId) {
        this.ccVideoId = ccVideoId;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStudyNum() {
        return studyNum;
    }

    public void setStudyNum(int studyNum) {
        this.studyNum = studyNum;
    }

    public String getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public long getVideoPosition() {
        return videoPosition;
    }

    public void setVideoPosition(long videoPosition) {
        this.videoPosition = videoPosition;
    }
}
