package com.evdanix.video.download.api;

import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.DownloadInfoBean;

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
 * Contract for the video download store: queued tasks, finished videos and courses, and starting,
 * stopping or deleting downloads.
 */
public interface IVideoStorage {

    /**
     * Sets up the underlying database; the interface does not say whether other calls work before
     * it.
     */
    void initDB();

    /**
     * 获取SD卡的剩余空间和总空间
     * @return  总空间 和 剩余空间
     */
    SdcardSize getSDcardSize();

    /**
     * 设置 视频下载监听
     * @param callback
     */
    void setVideoDownloadFinishCallback(DownloadFinishCallback callback);

    /**
     * 删除缓存视频的回调
     * @param callback
     */
    void setVideoDownloadingDelCallback(DelDownloadingCallback callback);

    /**
     * 获取下载中的课程
     * @return
     */
    List<DownloadingVideoInfo> getDownloadingVideoList();

    /**
     * 获取 某门课程下 下载中的课程
     * @param pxCourseId
     * @return
     */
    List<DownloadingVideoInfo> getDownloadingVideoList(int pxCourseId);

    /**
     * 获取  下载中的 课程 数量
     * @return
     */
    int getDownloadingInfoCount();

    /**
     * 获取 某门课程下 下载中数量
     * @param pxCourseId
     * @return
     */
    int getDownloadingInfoCount(int pxCourseId);

    /**
     * 获取 已下载的 课程
     * @return
     */
    List<CachedCourse> getDownloadedCourse() ;

    /**
     * 获取 某个年级下 已下载 的 课程
     * @param lgId
     * @return
     */
    List<CachedCourse> getDownloadedCourseByLG(int lgId);

    /**
     * 获取 已下载完成的视频
     * @return
     */
    List<CachedVideo> getDownloadedVideo();

    /**
     * 获取 已下载的 课程
     * @return
     */
    List<CachedCourse> getDownloadedCourse(int lgid);


    /**
     * Overload taking a single int; the two-argument form below also filters by vipType.
     */
    List<CachedVideo> getDownloadedVideo(int position);

    /**
     * 获取 已下载完成的视频（vip分类）
     * @return
     */
    List<CachedVideo> getDownloadedVideo(int position, int vipType);

    /**
     * 删除 正在下载列表中的 下载任务
     * @param infos
     */
    void delDownloadingVideo(List<DownloadingVideoInfo> infos);

    /**
     * 删除  完成的缓存中的  下载任务
     * @param videos
     */
    void delDownloadedVideo(List<CachedVideo> videos);

    /**
     * 删除  完成的缓存中的  课程
     * @param courses
     */
    void delDownloadedCourse(List<CachedCourse> courses);

    /**
     * 添加下载
     * @param videoId
     * @param pxCourseId
     * @param diccodeId
     * @param diccodeName
     * @param videoTitle
     * @param chapterName
     * @param lectureName
     * @param res
     * @param callback
     */
    void addVideoDownloadList(int videoId , int pxCourseId , int diccodeId, String diccodeName, String videoTitle, String chapterName, String lectureName, int res , AddDownloadCallback  callback);

    /**
     * 添加下载
     * @param videoId
     * @param pxCourseId
     * @param diccodeId
     * @param diccodeName
     * @param videoTitle
     * @param chapterName
     * @param lectureName
     * @param callback
     */
    void addVideoDownloadList(int videoId , int pxCourseId , int diccodeId, String diccodeName, String videoTitle, String chapterName, String lectureName, AddDownloadCallback  callback);

    /**
     * 添加下载
     * @param setPath
     * @param videoId
     * @param pxCourseId
     * @param diccodeId
     * @param diccodeName
     * @param videoTitle
     * @param chapterName
     * @param lectureName
     * @param res
     * @param callback
     */
    void addVideoDownloadList(boolean setPath, int videoId , int pxCourseId , int diccodeId, String diccodeName, String videoTitle, String chapterName, String lectureName, int res, AddDownloadCallback  callback);

    /**
     * 添加下载
     * @param setPath
     * @param videoId
     * @param pxCourseId
     * @param diccodeId
     * @param diccodeName
     * @param videoTitle
     * @param chapterName
     * @param lectureName
     * @param callback
     */
    void addVideoDownloadList(boolean setPath, int videoId , int pxCourseId , int diccodeId, String diccodeName, String videoTitle, String chapterName, String lectureName, AddDownloadCallback  callback);

    /**
     * 添加下载
     * @param setPath
     * @param videoId
     * @param pxCourseId
     * @param diccodeId
     * @param diccodeName
     * @param videoTitle
     * @param callback
     */
    void addVideoDownloadList(boolean setPath, int videoId , int pxCourseId , int diccodeId, String diccodeName, String videoTitle, AddDownloadCallback  callback);

    /**
     * 添加下载
     * @param videoId
     * @param pxCourseId
     * @param diccodeId
     * @param diccodeName
     * @param videoTitle
     * @param callback
     */
    void addVideoDownloadList(int videoId , int pxCourseId , int diccodeId, String diccodeName, String videoTitle, AddDownloadCallback  callback);


    /**
     * 将 下载视频 转化为 下载完成 列表需要显示的 bean
     * @param list
     * @return
     */
    List<CachedVideo> downloadVideoToTransferList(List<DownLoadVideo> list);

    /**
     * 将 bean 转化为下载中 列表需要显示的 bean
     * @param list
     * @return
     */
    List<DownloadingVideoInfo> videoTotrasnferList(List<DownloadInfoBean> list);

    /**
     * 将 bean 转化为适配  下载完成中 列表需要显示的 bean
     * @param list
     * @return
     */
    List<DownLoadVideo> transferToDownloadVideoList(List<CachedVideo> list);

    /**
     * 将 bean 转化为下载中 列表需要显示的 bean
     * @param bean
     * @return
     */

    DownloadingVideoInfo videoTotrasnferBean(DownloadInfoBean bean);


    /**
     * The argument is named videoId although the method name says position; the key used for the
     * lookup is whatever the implementation matches this value against.
     */
    DownloadingVideoInfo getDownloadInfoByPosition(int videoId);


    /**
     * 全部开始下载
     * @param callback
     */
    void startAllDownloadingVideo(DownloadActionListener callback);


    /**
     * 全部开始下载 (带指定线路node)
     * @param callback
     * @param node
     */
    void startAllDownloadingVideo(DownloadActionListener callback ,int node);

    /**
     * 停止全部下载
     */
    void stopAllDownloadingVideo();

    /**
     * 停止 某门课程 下全部下载
     * @param pxcourseId
     */
    void stopAllDownloadingVideo(int pxcourseId);

    /**
     * 判断下载是否存在
     * @param transferBean
     * @return
     */
    int isDownloadInfoExist(DownloadingVideoInfo transferBean);

    /**
     * 根据 状态 开启或者 停止 下载 【带指定 线路node】
     * @param infocallback
     * @param callBcak
     * @param node
     */
    void stopOrStartDownloadInfoVideo(DownloadingVideoInfo infocallback, DownloadActionListener callBcak , int node);

}
