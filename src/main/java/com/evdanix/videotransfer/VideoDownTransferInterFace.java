package com.evdanix.videotransfer;

import java.util.List;

import callback.AddDownloadCallback;
import callback.DelDownloadingCallback;
import callback.DownloadActionListener;
import callback.DownloadFinishCallback;

import entity.CachedCourse;
import entity.CachedVideo;
import entity.DownloadingVideoInfo;
import entity.SdcardSize;

/**
 * Obtained through VideoDownTransferHelper.getInstance(), which can return null. The
 * addVideoDownloadList overloads build on one another: sd, courseId, videoId, videoMp4 and outline
 * always come in that order. isLive is placed first, while title, picurl and courseType come after
 * outline.
 */
public interface VideoDownTransferInterFace {
    /**
     * sd 流畅度
     * courseId 课程ID     videoId 视频ID
     * videoMp4 视频地址    outline 视频
     */
    void addVideoDownloadList(int sd, int courseId, int videoId, String videoMp4, String outline,
                              AddDownloadCallback videoDownLoadListener);

    /**
     * sd 流畅度
     * courseId 课程ID     videoId 视频ID
     * videoMp4 视频地址    outline 视频
     */
    void addVideoDownloadList(int sd, int courseId, int videoId, String videoMp4, String outline, String title, String picurl,
                              AddDownloadCallback videoDownLoadListener);

    /**
     * sd 流畅度
     * courseId 课程ID     videoId 视频ID
     * videoMp4 视频地址    outline 视频
     */
    void addVideoDownloadList(int sd, int courseId, int videoId, String videoMp4, String outline, String title, String picurl, int courseType,
                              AddDownloadCallback videoDownLoadListener);

    /**
     * sd 流畅度
     * courseId 课程ID     videoId 视频ID
     * videoMp4 视频地址    outline 视频
     */
    void addVideoDownloadList(boolean isLive, int sd, int courseId, int videoId, String videoMp4, String outline, String title, String picurl,
                              int courseType, AddDownloadCallback videoDownLoadListener);

    /**
     * sd 流畅度
     * courseId 课程ID     videoId 视频ID
     * videoMp4 视频地址    outline 视频
     */
    void addVideoDownloadList(boolean isLive, int sd, int courseId, int videoId, String videoMp4, String outline,
                              AddDownloadCallback videoDownLoadListener);

    /**
     * sd 流畅度
     * courseId 课程ID     videoId 视频ID
     * videoMp4 视频地址    outline 视频
     */
    void addVideoDownloadList(boolean isLive, int sd, int courseId, int videoId, String videoMp4, String outline, String title, String picurl,
                              AddDownloadCallback videoDownLoadListener);

    /**
     * 创建数据库
     */
    void initDB();

    /**
     * 获取已缓存视频列表
     */
    List<CachedVideo> getCacheVideo();

    /**
     * 获取请求缓存视频列表
     */
    List<CachedVideo> getCacheVideo(int lgType);

    /**
     * 获取请求缓存视频列表
     *
     * @param videoType 0是垂直  ， 1是格子
     */
    List<CachedVideo> getCacheVideo(int lgType, int videoType);

    /**
     * 获取已缓存课程证书
     */
    List<CachedCourse> getCacheCourse();

    /**
     * 获取已缓存课程证书
     *
     * @param courseType 0是垂直  ， 1是格子
     */
    List<CachedCourse> getCacheCourse(int courseType);

    /**
     * 获取下载中视频列表
     */
    List<DownloadingVideoInfo> getDownloadingVideoList();

    /**
     * 获取下载中视频列表
     */
    List<DownloadingVideoInfo> getDownloadingVideoList(int lgType);

    /**
     * 删除缓存视频
     */
    void delDownloadedVideo(List<CachedVideo> delList);

    /**
     * 删除下载中视频
     */
    void delDownloadingVideo(List<DownloadingVideoInfo> delList);

    /**
     * 删除缓存课程
     */
    void delDownloadedCourse(List<CachedCourse> delList);

    /**
     * 查看下载中视频数量
     */
    int getDownloadingInfoCount();

    /**
     * 查看下载中视频数量
     */
    int getDownloadingInfoCount(int lgType);

    /**
     * 判断下载中视频 是否在下载列表中
     */
    int isDownloadInfoExist(DownloadingVideoInfo downloadInfo);

    /**
     * 暂停或开始下载中视频
     *
     * @param listener  下载状态监听
     * @param isAllStop 是否是暂停所有下载后 回调的
     */
    void stopOrStartDownloadInfoVideo(DownloadingVideoInfo downloadInfo, DownloadActionListener listener, int isAllStop);

    /**
     * 暂停所有下载中视频
     */
    void stopAllDownloadingVideo();

    /**
     * 暂停所有下载中视频
     */
    void stopAllDownloadingVideo(int liveType);

    /**
     * 获取sdcard 缓存 大小
     */
    SdcardSize getSDcardSize();

    /**
     * 下载完成监听
     */
    void setVideoDownloadFinishCallback(DownloadFinishCallback downloadFinishCallback);

    /**
     * 下载中视频删除监听
     */
    void setVideoDownloadingDelCallback(DelDownloadingCallback delDownloadingCallback);

    /**
     * 开始所有下载中视频
     *
     * @param listener 添加后的回调
     */
    void startAllDownloadingVideo(DownloadActionListener listener);

    /**
     * 开始所有下载中视频
     *
     * @param listener 添加后的回调
     */
    void startAllDownloadingVideo(DownloadActionListener listener, int liveType);

    /**
     * 跳转到下载icon点击显示页面activity
     */
    void goToDownloadActivity();

    /**
     * 跳转到已缓存activity
     *
     * @param courseId  课程ID
     * @param videoId   视频ID
     * @param videoType 视频类型     0是垂直  1  格子
     */
    void goToHasCacheActivity(int courseId, int videoId, int videoType);

    /**
     * 根据下载列表中的position  获取当前实体
     */
    DownloadingVideoInfo getDownloadInfoByPosition(int position);


    /**
     * 获取已缓存课程
     *
     * @param liveType 是直播还是录播
     */
    List<CachedCourse> getDownloadedCourseByLG(int liveType);
}
