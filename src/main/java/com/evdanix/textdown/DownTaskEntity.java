package com.evdanix.textdown;

import com.evdanix.downtool.duia.entity.DownloadInfo;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * One offline download task: a live replay package (downType 20, CC) or a recorded lesson
 * (downType 99). The task is known by its file name, which DuiaDownManager builds from class id,
 * url and course id. Status codes are those of DownloadConfig (100 wait, 200 downloading, 300
 * paused, 400 done, 500 failed, 10 to 13 unzip states).
 * <p>
 * Several callers read the same value under another name: taskType is downType, downState is
 * status, classId is classID, url is downUrl, taskId is fileName, path is filePath, downSize,
 * downloadedSize, position and start are downloadSize, length and end are totalSize.
 */
@Entity
public class DownTaskEntity {
    @Id
    private Long id;
    private int downType;
    private int status;
    private String classID;
    private int courseId;
    private long sectionId;
    private int sectionNum;
    private String roomId;
    private String downUrl;
    private String downloadUrl;
    private String fileName;
    private String filePath;
    private long downloadSize;
    private long totalSize;
    private long addTime;
    private String courseName;
    private String courseTitle;
    private String coverUrl;
    private String professionalTitles;
    private String verticalPhoto;
    private String courseJson;

    @Generated
    public DownTaskEntity(Long id, int downType, int status, String classID, int courseId,
                          long sectionId, int sectionNum, String roomId, String downUrl,
                          String downloadUrl, String fileName, String filePath, long downloadSize,
                          long totalSize, long addTime, String courseName, String courseTitle,
                          String coverUrl, String professionalTitles, String verticalPhoto,
                          String courseJson) {
        this.id = id;
        this.downType = downType;
        this.status = status;
        this.classID = classID;
        this.courseId = courseId;
        this.sectionId = sectionId;
        this.sectionNum = sectionNum;
        this.roomId = roomId;
        this.downUrl = downUrl;
        this.downloadUrl = downloadUrl;
        this.fileName = fileName;
        this.filePath = filePath;
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
        this.addTime = addTime;
        this.courseName = courseName;
        this.courseTitle = courseTitle;
        this.coverUrl = coverUrl;
        this.professionalTitles = professionalTitles;
        this.verticalPhoto = verticalPhoto;
        this.courseJson = courseJson;
    }

    /**
     * A new task is stamped with the time it was made; the queue starts the oldest waiting task
     * first.
     */
    @Generated
    public DownTaskEntity() {
        this.addTime = System.currentTimeMillis();
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getDownType() {
        return this.downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public int getTaskType() {
        return this.downType;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDownState() {
        return this.status;
    }

    public String getClassID() {
        return this.classID;
    }

    public void setClassID(String classID) {
        this.classID = classID;
    }

    public String getClassId() {
        return this.classID;
    }

    public void setClassId(String classId) {
        this.classID = classId;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public long getSectionId() {
        return this.sectionId;
    }

    public void setSectionId(long sectionId) {
        this.sectionId = sectionId;
    }

    public int getSectionNum() {
        return this.sectionNum;
    }

    public void setSectionNum(int sectionNum) {
        this.sectionNum = sectionNum;
    }

    public String getRoomId() {
        return this.roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getDownUrl() {
        return this.downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getUrl() {
        return this.downUrl;
    }

    /**
     * The address the file is fetched from once resolved (a recorded lesson gets it from the
     * server by its section id).
     */
    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTaskId() {
        return this.fileName;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getPath() {
        return this.filePath;
    }

    public long getDownloadSize() {
        return this.downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public long getDownSize() {
        return this.downloadSize;
    }

    public void setDownSize(long downSize) {
        this.downloadSize = downSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadSize = downloadedSize;
    }

    public long getPosition() {
        return this.downloadSize;
    }

    public void setStart(long start) {
        this.downloadSize = start;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getLength() {
        return this.totalSize;
    }

    public void setEnd(long end) {
        this.totalSize = end;
    }

    public long getAddTime() {
        return this.addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getCourseName() {
        return this.courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseTitle() {
        return this.courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getTitle() {
        return this.courseTitle;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getProfessionalTitles() {
        return this.professionalTitles;
    }

    public void setProfessionalTitles(String professionalTitles) {
        this.professionalTitles = professionalTitles;
    }

    public String getVerticalPhoto() {
        return this.verticalPhoto;
    }

    public void setVerticalPhoto(String verticalPhoto) {
        this.verticalPhoto = verticalPhoto;
    }

    public String getCourseJson() {
        return this.courseJson;
    }

    public void setCourseJson(String courseJson) {
        this.courseJson = courseJson;
    }

    /**
     * The key of this task in the CC download cache: its file name.
     */
    public String getDownKey() {
        return this.fileName;
    }

    /**
     * What the CC download cache needs to fetch this task: url, file, status and progress. Null
     * until the task has a url and a file path.
     */
    public DownloadInfo getDownInfo() {
        if (this.downUrl == null || this.downUrl.isEmpty() || this.filePath == null) {
            return null;
        }
        DownloadInfo info = new DownloadInfo();
        info.setUrl(this.downUrl);
        info.setFileName(this.fileName);
        info.setFilePath(this.filePath);
        info.setStatus(this.status);
        info.setStart(this.downloadSize);
        info.setEnd(this.totalSize);
        return info;
    }

    @Override
    public String toString() {
        return "DownTaskEntity{id=" + id + ", downType=" + downType + ", status=" + status
                + ", classID='" + classID + "', courseId=" + courseId + ", sectionId=" + sectionId
                + ", downUrl='" + downUrl + "', downloadUrl='" + downloadUrl + "', fileName='"
                + fileName + "', filePath='" + filePath + "', downloadSize=" + downloadSize
                + ", totalSize=" + totalSize + ", addTime=" + addTime + ", courseTitle='"
                + courseTitle + "'}";
    }
}
