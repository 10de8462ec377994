/*
 * Connects the video module to its host app. The host gets the singleton, registers callbacks and
 * configuration, and then calls through it to open playback or cache screens and to read watch
 * history. Navigation and settings calls are forwarded to the VideoUtils singleton. History
 * queries go to the upload manager looked up from the application context, and the beans it
 * returns are copied into the entity types the interface exposes. Calls meant for the host (share,
 * buy, login, statistics, transfer results) are relayed to callbacks held in static fields, so
 * each registration replaces the previous one for the whole process and a call made while none is
 * set is dropped. init(int, ...) writes global constants, stored preferences and the saved user
 * record.
 */
package com.evdanix.video.utils;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.evdanix.video.api.VideoConstans;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.UploadBean;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.VideoWatchHistory;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.videotransfer.VideoTransferInterFace;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import config.AppInfo;
import session.UserSession;

import callback.KjVideoCallBack;
import callback.TongjiCallback;
import callback.TransferCallback;

import org.json.JSONException;

import entity.LastLectureInfo;
import entity.VideoWatchInfo;
import entity.VideoWatchRecord;

/**
 * Implements VideoTransferInterFace; its onCompleted*, onError* and onTongjiV1Listener methods
 * only relay to the host callbacks held below.
 */
public class VideoHelper implements VideoTransferInterFace{
    /**
     * Created lazily by getInstance and reused for every later call.
     */
    private static VideoHelper mInstance;
    /**
     * Host callback for navigation and VIP queries, installed by init(KjVideoCallBack); every
     * method that reads it falls back to a no-op, 0 or null while it is unset.
     */
    private static KjVideoCallBack kjVideoCallBack;
    /**
     * Receives upload results; replaced by each uploadVideoHistory call that passes a callback,
     * while the overload without one keeps the earlier callback.
     */
    private static TransferCallback videoUploadCallback;
    /**
     * Statistics listener set in setClassVideoTongjiCallback and read by onTongjiV1Listener.
     */
    private static TongjiCallback videoTjcallback;
    /**
     * Receives download results; set by the three-argument downloadVideoHistory.
     */
    private static TransferCallback videoDownloadCallback;

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test stops two threads that both saw null from each building an instance.
     */
    public static VideoHelper getInstance() {
        if (mInstance == null) {
            synchronized (VideoHelper.class) {
                if (mInstance == null) {
                    mInstance = new VideoHelper();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void setClassVideoTongjiCallback(int vipXn, TongjiCallback tcallback) {
        videoTjcallback = tcallback;
        VideoUtils.getInstence().setClassVideoTongjiCallback(vipXn);
    }

    @Override
    public void quitLogin() {
        VideoUtils.getInstence().quietLogin();
    }

    @Override
    public int vipStatus() {
        // Without a host callback the status reads as 0.
        if (kjVideoCallBack != null){
            return kjVideoCallBack.vipStatus();
        }else {
            return 0;
        }
    }

    @Override
    public void gotoVideoPlay(boolean isShowLNameOrdeNum, boolean isAllowCache, int buyvip, int startPostion, int classId, int skuId, int courseId) {
        UserVideoInfo userInfo = new UserVideoInfo();
        userInfo.setShowChapterName(isShowLNameOrdeNum);
        userInfo.setIsAllowDownload(isAllowCache);
        userInfo.setIsVipCourse(buyvip);
        userInfo.setCourseId(startPostion);
        userInfo.setSkuId(skuId);
        userInfo.setWebViewType(courseId);
        userInfo.setUserId((int) UserSession.getUserId());
        VideoUtils.getInstence().startPlayVideo(userInfo,classId);
    }

    @Override
    public void gotoVideoCache(boolean isShowLNameOrdeNum, boolean isAllowCache, int buyvip, int startPostion, int classId, int skuId, int courseId) {
        UserVideoInfo userInfo = new UserVideoInfo();
        userInfo.setShowChapterName(isShowLNameOrdeNum);
        userInfo.setIsAllowDownload(isAllowCache);
        userInfo.setIsVipCourse(buyvip);
        userInfo.setCourseId(startPostion);
        userInfo.setSkuId(skuId);
        userInfo.setUserId((int) UserSession.getUserId());
        userInfo.setWebViewType(courseId);
        VideoUtils.getInstence().goToCacheActivity(userInfo);
    }

    @Override
    public void gotoVideoPlay(boolean isShowLNameOrdeNum, boolean isAllowCache, int startPostion, int classId, int skuId, int userId, int courseId, String coursechange) {
        UserVideoInfo userInfo = new UserVideoInfo();
        userInfo.setShowChapterName(isShowLNameOrdeNum);
        userInfo.setIsAllowDownload(isAllowCache);
        userInfo.setIsVipCourse(startPostion);
        userInfo.setCourseId(classId);
        userInfo.setSkuId(userId);
        userInfo.setUserId((int) UserSession.getUserId());
        userInfo.setWebViewType(courseId);
        VideoUtils.getInstence().startPlayVideo(userInfo,skuId,coursechange);
    }

    @Override
    public void gotoVideoPlay(boolean isShowLNameOrdeNum, boolean isAllowCache, int startPostion, int classId, int skuId, int userId, int courseId, String coursechange, boolean isShowCustomClass, boolean isLogin) {
        UserVideoInfo userInfo = new UserVideoInfo();
        userInfo.setShowChapterName(isShowLNameOrdeNum);
        userInfo.setIsAllowDownload(isAllowCache);
        userInfo.setIsVipCourse(startPostion);
        userInfo.setCourseId(classId);
        userInfo.setSkuId(userId);
        userInfo.setUserId((int) UserSession.getUserId());
        userInfo.setWebViewType(courseId);
        userInfo.setIsAdVipState(isShowCustomClass);
        userInfo.setIsAdVideoBook(isLogin);
        VideoUtils.getInstence().startPlayVideo(userInfo,skuId,coursechange);
    }

    @Override
    public void gotoVideoPlay(boolean isShowLNameOrdeNum, boolean isAllowCache, int startPostion, int classId, int skuId, int userId, int courseId, boolean isShowCustomClass, boolean isLogin) {
        UserVideoInfo userInfo = new UserVideoInfo();
        userInfo.setShowChapterName(isShowLNameOrdeNum);
        userInfo.setIsAllowDownload(isAllowCache);
        userInfo.setIsVipCourse(startPostion);
        userInfo.setCourseId(classId);
        userInfo.setUserId((int) UserSession.getUserId());
        userInfo.setSkuId(userId);
        userInfo.setWebViewType(courseId);
        userInfo.setIsAdVipState(isShowCustomClass);
        userInfo.setIsAdVideoBook(isLogin);
        VideoUtils.getInstence().startPlayVideo(userInfo,skuId);
    }

    @Override
    public void onCompletedUpload(boolean isCompleted) {
        if (videoUploadCallback != null){
            videoUploadCallback.onCompleted(isCompleted);
        }
    }

    @Override
    public void onErrorUpload(Throwable throwable) {
        if (videoUploadCallback != null){
            videoUploadCallback.onError(throwable);
        }
    }

    @Override
    public void onCompletedDownload(boolean s) {
        if (videoDownloadCallback != null){
            videoDownloadCallback.onCompleted(s);
        }
    }

    @Override
    public void onErrorDownload(Throwable s) {
        if (videoDownloadCallback != null){
            videoDownloadCallback.onError(s);
        }
    }

    @Override
    public String getLastVideoInfobyCoureseId(int courseId) {
        return  UploadServiceManager.getUploadManager(ApplicationsHelper.context()).
                getLastVideoInfobyCoureseId(ApplicationsHelper.context(),courseId);
    }

    @Override
    public int getTodayWatchVideo(long userId) {
        return UploadServiceManager.getUploadManager(ApplicationsHelper.context()).
                getTodayWatchVideo( userId);
    }

    @Override
    public int getTodayWatchVideo(long userId, int flag) {
        return UploadServiceManager.getUploadManager(ApplicationsHelper.context()).
                getTodayWatchVideo(userId, flag);
    }

    @Override
    public void init(int isDebug, boolean isNewUser, String ShareIcon, String broadCastAction, boolean loginOfDownload) {
        new VideoBuildConfig().build(isDebug, isNewUser,ShareIcon, broadCastAction, loginOfDownload);

    }

    @Override
    public void videoCacheStartOrPause() {
        VideoUtils.getInstence().isCacheSelf();
    }

    @Override
    public int getVideposition(String courseId, String classId) {
       return VideoUtils.getInstence().getVideposition(courseId,classId);
    }

    public boolean isAlreadyFocusOn() {
        return VideoUtils.getInstence().isAlreadyFocusOnLp();
    }

    @Override
    public void setAllowCacheAuto(boolean isAuto) {
        VideoUtils.getInstence().allowCacheVoluntary(isAuto);
    }

    @Override
    public void setAllow234GCache(boolean is234G) {
        VideoUtils.getInstence().set234gCache(is234G);
    }

    @Override
    public void login(boolean isLogin) {
        VideoUtils.getInstence().loginVideo(isLogin);
    }


    @Override
    public void initApiUrl(String VIDEO_URL, String VIDEO_URL_V1, String CHAT_URL, String LIVE_URL) {
        VideoUtils.getInstence().initVideoApiUrl(VIDEO_URL,VIDEO_URL_V1,CHAT_URL,LIVE_URL);
    }

    @Override
    public void setFocusOnLearningPlanner(boolean isAlreadyFocusOn) {
        VideoUtils.getInstence().setAlreadyFocusOnLp(isAlreadyFocusOn);
    }

    @Override
    public void goShare(String videoShareUrl) {
        if(kjVideoCallBack != null)
            kjVideoCallBack.goShare(videoShareUrl);
    }

    @Override
    public void goShare(String videoShareUrl, int type) {
        if(kjVideoCallBack != null)
            kjVideoCallBack.goShare(videoShareUrl, type);
    }

    @Override
    public void goBuyVip() {
        if (kjVideoCallBack != null)
            kjVideoCallBack.goBuyVip();
    }

    @Override
    public void goLogin() {
        if(kjVideoCallBack != null)
            kjVideoCallBack.goLogin();
    }

    @Override
    public void goToastVip() {
        if (kjVideoCallBack != null)
            kjVideoCallBack.goToastVip();
    }

    @Override
    public void init(KjVideoCallBack kjVideoCallBack) {
        this.kjVideoCallBack = kjVideoCallBack;
    }

    @Override
    public void uploadVideoHistory(int skuId, TransferCallback videoUploadCallback) {
        this.videoUploadCallback = videoUploadCallback;
        UploadServiceManager.getUploadManager(ApplicationsHelper.context()).uploadVideoHistory(skuId);
    }

    @Override
    public void uploadVideoHistory(int skuId) {
        UploadServiceManager.getUploadManager(ApplicationsHelper.context()).uploadVideoHistory(skuId);
    }

    @Override
    public void downloadVideoHistory(int skuId, Map<?, Integer> map, TransferCallback videoDownloadCallback) {
        // Stores the download callback before starting the transfer, so onCompletedDownload and
        // onErrorDownload can reach it.
        this.videoDownloadCallback = videoDownloadCallback;
        UploadServiceManager.getUploadManager(ApplicationsHelper.context()).downloadVideoHistory(skuId, map);
    }

    @Override
    public void downloadVideoHistory(int skuId, Map<?, Integer> map) {}

    @Override
    public void onTongjiV1Listener(int resource, int courseId, long classId, long vodid, int sourceType, boolean kjExerciseCallBack) {
        if (videoTjcallback != null){
            videoTjcallback.onTongjiV1Listener(resource, courseId,  classId,  vodid,  sourceType, kjExerciseCallBack);
        }
    }

    @Override
    public void goDownLoadPage(long skuId) {
        if (kjVideoCallBack != null)
            kjVideoCallBack.goDownLoadPage(skuId);

    }

    @Override
    public void gotoVideoPlay(long skuId) {
        // Launch by ids alone, without building a UserVideoInfo.
        VideoUtils.getInstence().startPlayVideo(skuId);
    }

    @Override
    public void gotoVideoPlay(long skuId, long classId) {
        VideoUtils.getInstence().startPlayVideo(skuId,classId);
    }

    @Override
    public long getDayPlayVideotime() {
       return  UploadServiceManager.getUploadManager(ApplicationsHelper.context()).
               getDayPlayVideotime(ApplicationsHelper.context());
    }

    @Override
    public boolean updateVideoSqlData() {
        return  VideoUtils.getInstence().updateVideoSqlData();
    }

    @Override
    public List<VideoWatchInfo> getVideoWatchInfo( int skuId,int flag) {
        List<UploadBean> ubs = UploadServiceManager.getUploadManager(ApplicationsHelper.context()).
                getVideoWatchInfo(skuId,flag);
        if (ubs != null && ubs.size() >0){
            try {
                List<VideoWatchInfo> vs =new ArrayList<>();
                for (UploadBean uploadBean : ubs) {
                    VideoWatchInfo info = new VideoWatchInfo();
                    info.setChapterOrder(uploadBean.getChapterOrder());
                    info.setLectureOrder(uploadBean.getLectureOrder());
                    info.setSkuId(uploadBean.getSkuId());
                    info.setAppType(uploadBean.getAppType());
                    info.setChapterName(TextUtils.isEmpty(uploadBean.getChapterName())?"":
                            uploadBean.getChapterName());
                    info.setCourseId(uploadBean.getCourseId());
                    info.setIsFinish(uploadBean.getIsFinish());
                    info.setLectureName(uploadBean.getLectureName());
                    info.setWatchDate(TextUtils.isEmpty(uploadBean.getWatchDate())?"":
                            uploadBean.getWatchDate());
                    info.setVideoLength(TextUtils.isEmpty(uploadBean.getVideoLength())?"":
                            uploadBean.getVideoLength());
                    info.setUpdateTime(uploadBean.getUpdateTime());
                    info.setTitle(uploadBean.getTitle());
                    info.setTimeProgress(TextUtils.isEmpty(uploadBean.getTimeProgress())?"":
                            uploadBean.getTimeProgress());
                    info.setProgress(uploadBean.getProgress());
                    info.setLectureId(uploadBean.getLectureId());
                    // Filter applied after copying; the three-argument overload below has no such
                    // check.
                    if (!TextUtils.isEmpty(uploadBean.getChapterName()) && !TextUtils.isEmpty(uploadBean.getTitle()))
                    vs.add(info);
                }
                return vs;
            }catch (Exception e){
                e.printStackTrace();
                return null;
            }


        }
        return null;
    }

    @Override
    public List<VideoWatchInfo> getVideoWatchInfo(int skuId, int flag, int type) {
        List<UploadBean> ubs = UploadServiceManager.getUploadManager(ApplicationsHelper.context()).
                getVideoWatchInfo(skuId,flag,type);
        if (ubs != null && ubs.size() >0){
            try {
                List<VideoWatchInfo> vs =new ArrayList<>();
                for (UploadBean uploadBean : ubs) {
                    VideoWatchInfo info = new VideoWatchInfo();
                    info.setChapterOrder(uploadBean.getChapterOrder());
                    info.setLectureOrder(uploadBean.getLectureOrder());
                    info.setSkuId(uploadBean.getSkuId());
                    info.setAppType(uploadBean.getAppType());
                    info.setChapterName(TextUtils.isEmpty(uploadBean.getChapterName())?"":
                            uploadBean.getChapterName());
                    info.setCourseId(uploadBean.getCourseId());
                    info.setIsFinish(uploadBean.getIsFinish());
                    info.setLectureName(uploadBean.getLectureName());
                    info.setWatchDate(TextUtils.isEmpty(uploadBean.getWatchDate())?"":
                            uploadBean.getWatchDate());
                    info.setVideoLength(TextUtils.isEmpty(uploadBean.getVideoLength())?"":
                            uploadBean.getVideoLength());
                    info.setUpdateTime(uploadBean.getUpdateTime());
                    info.setTitle(uploadBean.getTitle());
                    info.setTimeProgress(TextUtils.isEmpty(uploadBean.getTimeProgress())?"":
                            uploadBean.getTimeProgress());
                    info.setProgress(uploadBean.getProgress());
                    info.setLectureId(uploadBean.getLectureId());
                    vs.add(info);
                }
                return vs;
            }catch (Exception e){
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public VideoWatchInfo getLastVideobyCoureseId(int skuId) {
        UploadBean uploadBean =UploadServiceManager.getUploadManager(ApplicationsHelper.context()).
                getLastVideobyCoureseId(ApplicationsHelper.context(),skuId);
        if (uploadBean != null){
            VideoWatchInfo info = new VideoWatchInfo();
            try {
                info.setChapterOrder(uploadBean.getChapterOrder());
                info.setLectureOrder(uploadBean.getLectureOrder());
                info.setSkuId(uploadBean.getSkuId());
                info.setAppType(uploadBean.getAppType());
                info.setChapterName(TextUtils.isEmpty(uploadBean.getChapterName())?"":
                        uploadBean.getChapterName());
                info.setCourseId(uploadBean.getCourseId());
                info.setIsFinish(uploadBean.getIsFinish());
                info.setLectureName(uploadBean.getLectureName());
                info.setWatchDate(TextUtils.isEmpty(uploadBean.getWatchDate())?"":
                        uploadBean.getWatchDate());
                info.setVideoLength(TextUtils.isEmpty(uploadBean.getVideoLength())?"":
                        uploadBean.getVideoLength());
                info.setUpdateTime(uploadBean.getUpdateTime());
                info.setTitle(uploadBean.getTitle());
                info.setTimeProgress(TextUtils.isEmpty(uploadBean.getTimeProgress())?"":
                uploadBean.getTimeProgress());
                info.setProgress(uploadBean.getProgress());
                info.setLectureId(uploadBean.getLectureId());
            }catch (Exception e){
                e.printStackTrace();
                return null;
            }
            return info;

        }
        return null;
    }

    @Override
    public LastLectureInfo getLastNewLecture(List<?> list, int flag) {

        Lecture lecture = UploadServiceManager.getUploadManager(ApplicationsHelper.context()).getLastNewLecture(list,flag);
        if(lecture != null){
            try {
                LastLectureInfo info = new LastLectureInfo();
                info.setChapterId(lecture.chapterId);
                info.setCourseId(lecture.courseId);
                info.setVideoId(lecture.videoId);
                info.setId(lecture.getId());
                info.setLectureName(lecture.getLectureName());
                info.setLectureOrder(lecture.getLectureOrder());
                info.setProgress(lecture.getProgress());
                info.setVideoSize(lecture.getVideoSize());
                info.setVideoPosition(lecture.getVideoPosition());
                info.setVideoLength(lecture.getVideoLength());
                info.setType(lecture.getType());
                info.setStudyNum(lecture.getStudyNum());
                info.setCcVideoId(lecture.getCcVideoId());
                info.setUserId(lecture.getUserId());
                return  info;
            }catch (Exception e){
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public String getLastVideoInfobyCourseId(int skuId, int flag) {
        return  UploadServiceManager.getUploadManager(ApplicationsHelper.context()).
                getLastVideoInfobyCoureseId(ApplicationsHelper.context(),skuId,flag);
    }

    @Override
    public String getLastVideoInfobyCoureseId(int skuId, int flag) {
        return  UploadServiceManager.getUploadManager(ApplicationsHelper.context()).
                getLastVideoInfobyCoureseId(ApplicationsHelper.context(),skuId,flag);
    }

    @Override
    public List<VideoWatchRecord> getVideoWatchInfo(int flag) {
        List<VideoWatchHistory> vs = UploadServiceManager.getUploadManager(ApplicationsHelper.context()).
                getVideoWatchInfo(flag);
        if (vs != null && vs.size() >0){
            try {
                List<VideoWatchRecord> videoWatchRecordList = getVideoWatchList(vs);
                return videoWatchRecordList;
            }catch (Exception e){
                return null;
            }

        }
        return null;
    }

    @Override
    public List<VideoWatchRecord> getVideoWatchInfo(List<Integer> skuId, int isLive) {
        List<VideoWatchHistory> vs = UploadServiceManager.getUploadManager(ApplicationsHelper.context()).
                getVideoWatchInfo(skuId,isLive);
        if (vs != null && vs.size() >0){
            try {
                List<VideoWatchRecord> videoWatchRecordList = getVideoWatchList(vs);
                return videoWatchRecordList;
            }catch (Exception e){
                e.printStackTrace();
                return null;
            }

        }
        return null;
    }

    @NonNull
    private static List<VideoWatchRecord> getVideoWatchList(List<VideoWatchHistory> vs) throws JSONException {
        List<VideoWatchRecord> videoWatchRecordList = new ArrayList<>();
        for (VideoWatchHistory videoWatchHistory : vs) {
            VideoWatchRecord record = new VideoWatchRecord();
            record.setCoverUrl(videoWatchHistory.coverUrl);
            record.setTitle(videoWatchHistory.title);
            record.setChapterId(videoWatchHistory.getChapterId());
            record.setChapterName(videoWatchHistory.getChapterName());
            record.setChapterOrder(videoWatchHistory.getChapterOrder());
            record.setWatchTime(videoWatchHistory.getWatchTime());
            record.setLectureOrder(videoWatchHistory.getLectureOrder());
            record.setLectureName(videoWatchHistory.getLectureName());
            record.setLectureId((int) videoWatchHistory.getLectureId());
            record.setDuration(String.valueOf(videoWatchHistory.getDuration()));
            record.setCourseId((int) videoWatchHistory.getCourseId());
            record.setChartTitle(videoWatchHistory.getChartTitle());
            videoWatchRecordList.add(record);
        }
        return videoWatchRecordList;
    }

    /**
     * 由回调提供本地视频路径，未设置回调时返回 null
     */
    @Override
    public String localVideoPath(long localvideoTime, long userId) {
        return kjVideoCallBack != null ? kjVideoCallBack.localVideoPath(localvideoTime,userId) : null;
    }

    @Deprecated
    public interface UrlConfigCallback {
        void callBack();
    }

    public static class VideoBuildConfig {
        /**
         * Applies settings in a fixed order: URL type, version code, app type, channel, new-user
         * flag and share icon go to globals and preferences. Then the stored user record is
         * loaded, updated with the broadcast action and download-login flag, and written back.
         * Loading it first keeps any other fields already saved on that record.
         */
        public void build(int isDebug, boolean isNewUser, String ShareIcon, String broadCastAction, boolean loginOfDownload) {
            setAppUrlType(isDebug);//环境env
            setAppEnv();//版本
            setAppType();//appType
            setChannel();//渠道
            setIsVip(isNewUser);
            setShareUrl(ShareIcon);
            UserVideoInfo info = UserVideoInfoDao.getInstence().getUser(ApplicationsHelper.context());
            // No stored record yet, so a new one with id 1 is created before the two fields are
            // set and saved.
            if (info == null){
                info = new UserVideoInfo();
                info.setId(1l);
            }
            info.setBroadCastAction(broadCastAction);
            info.setLoginOfDownload(loginOfDownload);
            UserVideoInfoDao.getInstence().setUser(ApplicationsHelper.context(),info);

        }

        /**
         * @deprecated 弃用，直接执行回调
         */
        @Deprecated
        public void setUrlConfigCallback(UrlConfigCallback callback) {
            // Runs the callback immediately on the calling thread; a null callback throws
            // NullPointerException.
            callback.callBack();
        }

        public void setIsVip(boolean isNewUser) {
            // The isNewUser argument is stored as VideoUtils' vipXn flag.
            VideoUtils.getInstence().setVipXn(isNewUser);

        }

        public void setShareUrl(String ShareIcon){
            // Stored under the preference key share_icon.
            ShareUtil.saveStringData(ApplicationsHelper.context(),"share_icon",ShareIcon);
        }

        public void setAppEnv() {
            // Maps the host app id to a version code: 258546 gives 1, 193010 gives 2 and any other
            // id gives 3. The result is written to the static VideoConstans field and also pushed
            // to VideoUtils and to a new VideoConfig.
            if (AppInfo.getAppId() == 258546) {
                VideoConstans.versionCode = 1;
            } else if (AppInfo.getAppId() ==193010 ){
                VideoConstans.versionCode = 2;
            }else {
                VideoConstans.versionCode = 3;
            }
            Log.e("VideoHelper","setAppEnv:"+VideoConstans.versionCode);
            VideoUtils.getInstence().setVersion(VideoConstans.versionCode);
            new VideoConfig().setVersion(VideoConstans.versionCode);

        }

        public void setAppUrlType(int appUrlType) {
            // Stores the isDebug value from init unchanged as the global URL type.
            VideoConstans.appUrlType = appUrlType;

        }

        public void setAppType() {
            // The host's app type is set as both the video and the book app type in VideoUtils.
            VideoUtils.getInstence().setAppType(AppInfo.getAppType());
            VideoUtils.getInstence().setBookAppType(AppInfo.getAppType());

        }

        public void setChannel() {
            // A null or empty channel falls back to "debug" before it is saved under videoChannel,
            // so the stored value is never empty.
            String channel = TextUtils.isEmpty(AppInfo.getChannel())?"debug":AppInfo.getChannel();
            ShareUtil.saveStringData(ApplicationsHelper.context(),"videoChannel",channel);
        }

    }
}
