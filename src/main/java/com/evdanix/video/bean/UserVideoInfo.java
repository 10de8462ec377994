package com.evdanix.video.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * What the video screens are opened with: the user, the course and the lecture, and what the screens show.
 */
@Entity
public class UserVideoInfo {
    @Id
    public long id;
    public int userId;
    public int skuId;
    public int rskuId;
    public int appType;
    public int courseId;
    public int dicCodeId;
    public int chapterId;
    public int lectureId;
    public String videoId;
    public String ccVideoId;
    public int type;
    public String title;
    public String chapterName;
    public String lectureName;
    public int chapterOrder;
    public int lectureOrder;
    public String progress;
    public String timeProgress;
    public String videoLength;
    public String videoSize;
    public int videoPosition;
    public int studyNum;
    public String watchDate;
    public long updateTime;
    public int isFinish;
    public String password;
    public String broadCastAction;
    public int isVipCourse;
    public int webViewType;
    public boolean isAdVideoBook;
    public boolean isAdVipState;
    public boolean isAllowDownload;
    public boolean loginOfDownload;
    public boolean showChapterName;
    public boolean vipUser;
    public boolean checkvip;
    public boolean deleteBaoban;
    public boolean deleteShare;
    public boolean deleteXiaoNeng;
    public int isToListActivity;
    public int cachePosition;
    public boolean allow234GCache;
    public boolean allowAutoCache;

    @Generated
    public UserVideoInfo(long id, int userId, int skuId, int rskuId, int appType, int courseId, int dicCodeId, int chapterId, int lectureId, String videoId, String ccVideoId, int type, String title, String chapterName, String lectureName, int chapterOrder, int lectureOrder, String progress, String timeProgress, String videoLength, String videoSize, int videoPosition, int studyNum, String watchDate, long updateTime, int isFinish, String password, String broadCastAction, int isVipCourse, int webViewType, boolean isAdVideoBook, boolean isAdVipState, boolean isAllowDownload, boolean loginOfDownload, boolean showChapterName, boolean vipUser, boolean checkvip, boolean deleteBaoban, boolean deleteShare, boolean deleteXiaoNeng, int isToListActivity, int cachePosition, boolean allow234GCache, boolean allowAutoCache) {
        this.id = id;
        this.userId = userId;
        this.skuId = skuId;
        this.rskuId = rskuId;
        this.appType = appType;
        this.courseId = courseId;
        this.dicCodeId = dicCodeId;
        this.chapterId = chapterId;
        this.lectureId = lectureId;
        this.videoId = videoId;
        this.ccVideoId = ccVideoId;
        this.type = type;
        this.title = title;
        this.chapterName = chapterName;
        this.lectureName = lectureName;
        this.chapterOrder = chapterOrder;
        this.lectureOrder = lectureOrder;
        this.progress = progress;
        this.timeProgress = timeProgress;
        this.videoLength = videoLength;
        this.videoSize = videoSize;
        this.videoPosition = videoPosition;
        this.studyNum = studyNum;
        this.watchDate = watchDate;
        this.updateTime = updateTime;
        this.isFinish = isFinish;
        this.password = password;
        this.broadCastAction = broadCastAction;
        this.isVipCourse = isVipCourse;
        this.webViewType = webViewType;
        this.isAdVideoBook = isAdVideoBook;
        this.isAdVipState = isAdVipState;
        this.isAllowDownload = isAllowDownload;
        this.loginOfDownload = loginOfDownload;
        this.showChapterName = showChapterName;
        this.vipUser = vipUser;
        this.checkvip = checkvip;
        this.deleteBaoban = deleteBaoban;
        this.deleteShare = deleteShare;
        this.deleteXiaoNeng = deleteXiaoNeng;
        this.isToListActivity = isToListActivity;
        this.cachePosition = cachePosition;
        this.allow234GCache = allow234GCache;
        this.allowAutoCache = allowAutoCache;
    }

    @Generated
    public UserVideoInfo() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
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

    public int getRskuId() {
        return this.rskuId;
    }

    public void setRskuId(int rskuId) {
        this.rskuId = rskuId;
    }

    public int getAppType() {
        return this.appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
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

    public int getChapterId() {
        return this.chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getLectureId() {
        return this.lectureId;
    }

    public void setLectureId(int lectureId) {
        this.lectureId = lectureId;
    }

    public String getVideoId() {
        return this.videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getCcVideoId() {
        return this.ccVideoId;
    }

    public void setCcVideoId(String ccVideoId) {
        this.ccVideoId = ccVideoId;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChapterName() {
        return this.chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getLectureName() {
        return this.lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    public int getChapterOrder() {
        return this.chapterOrder;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public int getLectureOrder() {
        return this.lectureOrder;
    }

    public void setLectureOrder(int lectureOrder) {
        this.lectureOrder = lectureOrder;
    }

    public String getProgress() {
        return this.progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getTimeProgress() {
        return this.timeProgress;
    }

    public void setTimeProgress(String timeProgress) {
        this.timeProgress = timeProgress;
    }

    public String getVideoLength() {
        return this.videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public String getVideoSize() {
        return this.videoSize;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public int getVideoPosition() {
        return this.videoPosition;
    }

    public void setVideoPosition(int videoPosition) {
        this.videoPosition = videoPosition;
    }

    public int getStudyNum() {
        return this.studyNum;
    }

    public void setStudyNum(int studyNum) {
        this.studyNum = studyNum;
    }

    public String getWatchDate() {
        return this.watchDate;
    }

    public void setWatchDate(String watchDate) {
        this.watchDate = watchDate;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getIsFinish() {
        return this.isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getBroadCastAction() {
        return this.broadCastAction;
    }

    public void setBroadCastAction(String broadCastAction) {
        this.broadCastAction = broadCastAction;
    }

    public int getIsVipCourse() {
        return this.isVipCourse;
    }

    public void setIsVipCourse(int isVipCourse) {
        this.isVipCourse = isVipCourse;
    }

    public int getWebViewType() {
        return this.webViewType;
    }

    public void setWebViewType(int webViewType) {
        this.webViewType = webViewType;
    }

    public boolean getIsAdVideoBook() {
        return this.isAdVideoBook;
    }

    public void setIsAdVideoBook(boolean isAdVideoBook) {
        this.isAdVideoBook = isAdVideoBook;
    }

    public boolean getIsAdVipState() {
        return this.isAdVipState;
    }

    public void setIsAdVipState(boolean isAdVipState) {
        this.isAdVipState = isAdVipState;
    }

    public boolean getIsAllowDownload() {
        return this.isAllowDownload;
    }

    public void setIsAllowDownload(boolean isAllowDownload) {
        this.isAllowDownload = isAllowDownload;
    }

    public boolean getLoginOfDownload() {
        return this.loginOfDownload;
    }

    public void setLoginOfDownload(boolean loginOfDownload) {
        this.loginOfDownload = loginOfDownload;
    }

    public boolean getShowChapterName() {
        return this.showChapterName;
    }

    public void setShowChapterName(boolean showChapterName) {
        this.showChapterName = showChapterName;
    }

    public boolean getVipUser() {
        return this.vipUser;
    }

    public void setVipUser(boolean vipUser) {
        this.vipUser = vipUser;
    }

    public boolean getCheckvip() {
        return this.checkvip;
    }

    public void setCheckvip(boolean checkvip) {
        this.checkvip = checkvip;
    }

    public boolean getDeleteBaoban() {
        return this.deleteBaoban;
    }

    public void setDeleteBaoban(boolean deleteBaoban) {
        this.deleteBaoban = deleteBaoban;
    }

    public boolean getDeleteShare() {
        return this.deleteShare;
    }

    public void setDeleteShare(boolean deleteShare) {
        this.deleteShare = deleteShare;
    }

    public boolean getDeleteXiaoNeng() {
        return this.deleteXiaoNeng;
    }

    public void setDeleteXiaoNeng(boolean deleteXiaoNeng) {
        this.deleteXiaoNeng = deleteXiaoNeng;
    }

    public int getIsToListActivity() {
        return this.isToListActivity;
    }

    public void setIsToListActivity(int isToListActivity) {
        this.isToListActivity = isToListActivity;
    }

    public int getCachePosition() {
        return this.cachePosition;
    }

    public void setCachePosition(int cachePosition) {
        this.cachePosition = cachePosition;
    }

    public boolean getAllow234GCache() {
        return this.allow234GCache;
    }

    public void setAllow234GCache(boolean allow234GCache) {
        this.allow234GCache = allow234GCache;
    }

    public boolean getAllowAutoCache() {
        return this.allowAutoCache;
    }

    public void setAllowAutoCache(boolean allowAutoCache) {
        this.allowAutoCache = allowAutoCache;
    }

    public boolean isAllowDownload() {
        return this.isAllowDownload;
    }

    public boolean isLoginOfDownload() {
        return this.loginOfDownload;
    }

    public boolean isShowChapterName() {
        return this.showChapterName;
    }

    public boolean isVipUser() {
        return this.vipUser;
    }

    public boolean isCheckvip() {
        return this.checkvip;
    }
}
