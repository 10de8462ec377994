/*
 * Declares the contract between the host app and the video module. It covers setup, login and VIP
 * state, watch-history transfer, playback, download and purchase navigation, and cache settings.
 * No implementation is given here, so units and ranges come only from the Javadoc on individual
 * methods. Many operations come in overload families that differ by trailing parameters, such as
 * gotoVideoPlay, getVideoWatchInfo, uploadVideoHistory and downloadVideoHistory, so callers choose
 * a variant by its argument list.
 */
package com.evdanix.videotransfer;

import java.util.List;
import java.util.Map;

import callback.KjVideoCallBack;
import callback.TongjiCallback;
import callback.TransferCallback;

import entity.LastLectureInfo;
import entity.VideoWatchInfo;
import entity.VideoWatchRecord;

public interface VideoTransferInterFace {

    /**
     * This is one of two init overloads and receives a KjVideoCallBack. The other passes user
     * role, login flag, appId, projectId and VIP flag as plain values.
     */
    void init(KjVideoCallBack kjVideoCallBack);

    void init(int userRole, boolean isLogin, String appId, String projectId, boolean isVip);

    void goShare(String string);

    void goToastVip();

    void login(boolean isAdd);

    void quitLogin();

    /**
     * Upload and download outcomes come in pairs: an error variant that carries the Throwable, and
     * a completion variant that carries a success flag.
     */
    void onErrorUpload(Throwable throwable);

    void onCompletedUpload(boolean isSuccess);

    void onErrorDownload(Throwable throwable);

    void onCompletedDownload(boolean isSuccess);

    /**
     * Takes four URL strings in a fixed positional order: online, offline, videTongji and
     * operation. All four are Strings, so swapped arguments still compile.
     */
    void initApiUrl(String videOnlineUrl, String videOfflineUrl, String videTongji, String videOperationUrl);

    int vipStatus();

    boolean updateVideoSqlData();


    /**
     * 多课 上传历史 (秒为单位)
     */
    void uploadVideoHistory(int courseId);

    /**
     * 多课  上传历史 (秒为单位)
     *
     * @param courseId 课程ID
     */
    void uploadVideoHistory(int courseId, TransferCallback multiCallBack);

    /**
     * 多课 (秒为单位)
     */
    int getTodayWatchVideo(long startTime);

    /**
     * 多课 (秒为单位)
     */
    int getTodayWatchVideo(long startTime, int courseId);

    /**
     * 多课 获取最后一条播放记录(时间毫秒为单位)
     */
    int getVideposition(String videoId, String courseId);

    /**
     * 多课 (毫秒为单位)
     */
    long getDayPlayVideotime();

    /**
     * 多课 获取最后一条播放记录
     */
    VideoWatchInfo getLastVideobyCoureseId(int courseId);

    /**
     * 上一次播放录播课的信息
     */
    String getLastVideoInfobyCoureseId(int classId, int courseId);

    /**
     * 单课管理获取之前播放过视频信息的接口
     */
    String getLastVideoInfobyCoureseId(int classId);

    /**
     * 跳转到下载界面
     */
    void goDownLoadPage(long classId);

    /**
     * 跳转登录
     */
    void goLogin();

    /**
     * 录播播放
     */
    void gotoVideoPlay(long courseId);

    /**
     * Overload of gotoVideoPlay(long) that also names the video. Both take long ids, unlike the
     * int ids of the longer gotoVideoPlay overloads below.
     */
    void gotoVideoPlay(long courseId, long videoId);

    /**
     * 多课
     */
    List<VideoWatchRecord> getVideoWatchInfo(List<Integer> ids, int classId);

    /**
     * 单课
     */
    List<VideoWatchRecord> getVideoWatchInfo(int classId);

    /**
     * 检测是否播放到最后一课，单课班使用
     */
    LastLectureInfo getLastNewLecture(List<?> classIdList, int classId);

    void setAllow234GCache(boolean isAllow234GCache);

    void setAllowCacheAuto(boolean isAllow);


    void setFocusOnLearningPlanner(boolean isFcousOn);

    void setClassVideoTongjiCallback(int classId, TongjiCallback tongjiCallback);

    /**
     * 统计接口调用
     */
    void onTongjiV1Listener(int courseId, int type, long startTime, long endTime, int vtype, boolean data);

    /**
     * 多课及直播打开缓存播放界面    false :录播   true：直播         video_id   视频id  course_id  课程id   type  视频类别    position  播放起始点  --毫秒
     */
    void gotoVideoCache(boolean isPlayBackCourse, boolean isDownLoad, int courseId, int videoId,
                        int video_type, int position, int netDownloadJudgement);

    /**
     * 多课及直播打开播放界面        false :录播   true：直播         video_id   视频id       播放起始点
     */
    void gotoVideoPlay(boolean isPlayBackCourse, boolean isDownLoad, int courseId, int videoId, int video_type, int position, int netDownloadJudgement);

    /**
     * 课程购买
     */
    void goBuyVip();


    /**
     * 多课及直播打开播放界面     false :录播   true：直播         video_id   视频id       播放起始点
     *
     * @param serviceVideoId       服务器默认播放的视频
     */
    void gotoVideoPlay(boolean isPlayBackCourse, boolean isDownLoad, int courseId, int videoId, int video_type, int position, int netDownloadJudgement, String serviceVideoId);

    /**
     * 多课及直播打开播放界面             false :录播   true：直播         video_id   视频id       播放起始点  --毫秒
     */
    void gotoVideoPlay(boolean isPlayBackCourse, boolean isDownLoad, int courseId, int videoId, int video_type, int position, int netDownloadJudgement, String mTfid, boolean isRecord, boolean isShowDashedBg);

    /**
     * 分享sheet
     */
    void goShare(String content, int shareType);

    void videoCacheStartOrPause();

    /**
     * Matches the overload that takes mTfid, but without that String, so the two boolean flags
     * follow netDownloadJudgement directly.
     */
    void gotoVideoPlay(boolean isPlayBackCourse, boolean isDownLoad, int courseId, int videoId,
                       int video_type, int position, int netDownloadJudgement, boolean isRecord, boolean isShowDashedBg);

    /**
     * 参数为以秒为单位
     */
    void downloadVideoHistory(int courseId, Map<?, Integer> videoHistoryMap);

    /**
     * 参数为以秒为单位
     */
    void downloadVideoHistory(int courseId, Map<?, Integer> videoHistoryMap, TransferCallback multiCallBack);

    /**
     * Takes long ids, like the two-argument gotoVideoPlay, while the history and watch-record
     * methods here use int ids.
     */
    String localVideoPath(long courseId, long videoId);

    /**
     * Unlike the getVideoWatchInfo overloads above, this one and the next return lists of
     * VideoWatchInfo rather than VideoWatchRecord. The next one adds seUserId as a third int.
     */
    List<VideoWatchInfo> getVideoWatchInfo(int classId, int courseId);

    List<VideoWatchInfo> getVideoWatchInfo(int courseId, int coureseId, int seUserId);

    /**
     * @param courseType 1 录播 非1 直播
     */
    String getLastVideoInfobyCourseId(int courseId, int courseType);

}
