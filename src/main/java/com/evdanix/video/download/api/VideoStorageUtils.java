/*
 * Gives the app one shared entry point to the video download store. Each instance method forwards
 * its arguments to a single IVideoStorage built from the application context. The only exceptions
 * are the no-argument course query and the no-argument downloading-list query, which pass 0 in
 * place of the id. Callers reach it through getInstance, which builds the object on first use.
 * After that, queries, deletions, bean conversions, listener registration, adding downloads and
 * start/stop requests all reach the same storage object.
 */
package com.evdanix.video.download.api;

import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.utils.ApplicationsHelper;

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
 * 课程下载util
 */
public class VideoStorageUtils {

    /**
     * The shared instance, null until getInstance runs for the first time.
     */
    private static VideoStorageUtils instance;
    /**
     * Built when the instance is constructed, so ApplicationsHelper.context() is read at the first
     * getInstance call.
     */
    private IVideoStorage iVideoStorage = new VideoStorage(ApplicationsHelper.context());

    /**
     * Private, so getInstance is the only way to create the object.
     */
    private VideoStorageUtils() {
    }

    public static VideoStorageUtils getInstance() {

        // The first call builds the instance and every later call returns that same object.
        if (instance == null) {
            instance = new VideoStorageUtils();
        }
        return instance;
    }

    public void delDownloadingVideo(List<DownloadingVideoInfo> list) {
        iVideoStorage.delDownloadingVideo(list);
    }

    public List<CachedCourse> getCacheCourse() {
        // Passes 0 as lgId, so this returns exactly what getCacheCourse(0) returns.
        return iVideoStorage.getDownloadedCourse(0);
    }

    /**
     * Calls a different storage method from getCacheCourse(int), although both take an lgId.
     */
    public List<CachedCourse> getCacheCourseByLG(int lgId) {
        return iVideoStorage.getDownloadedCourseByLG(lgId);
    }

    public List<CachedCourse> getCacheCourse(int lgId) {
        return iVideoStorage.getDownloadedCourse(lgId);
    }

    /**
     * Narrowest of the three video queries: it filters by both lgId and skuId, while the overloads
     * below drop skuId and then both.
     */
    public List<CachedVideo> getCacheVideo(int lgId, int skuId) {
        return iVideoStorage.getDownloadedVideo(lgId, skuId);
    }

    public List<CachedVideo> getCacheVideo(int lgId) {
        return iVideoStorage.getDownloadedVideo(lgId);
    }

    public List<CachedVideo> getCacheVideo() {
        return iVideoStorage.getDownloadedVideo();
    }

    public void delDownloadedCourse(List<CachedCourse> list) {
        iVideoStorage.delDownloadedCourse(list);
    }

    public void delDownloadedVideo(List<CachedVideo> list) {
        iVideoStorage.delDownloadedVideo(list);
    }

    public List<DownloadingVideoInfo> getDownloadingVideoList() {
        // Passes 0 as skuId, so this is the same as getDownloadingVideoList(0).
        return iVideoStorage.getDownloadingVideoList(0);
    }

    public List<DownloadingVideoInfo> getDownloadingVideoList(int skuId) {
        return iVideoStorage.getDownloadingVideoList(skuId);
    }

    public int getDownloadingInfoCount() {
        // Unlike getDownloadingVideoList(), this calls a separate no-argument storage method
        // rather than passing 0.
        return iVideoStorage.getDownloadingInfoCount();
    }

    public int getDownloadingInfoCount(int skuId) {
        return iVideoStorage.getDownloadingInfoCount(skuId);
    }

    public void initDB() {
        iVideoStorage.initDB();
    }


    /**
     * Converts one DownloadInfoBean into a DownloadingVideoInfo; the list version below does the
     * same for a whole list.
     */
    public DownloadingVideoInfo videoTotrasnferBean(DownloadInfoBean bean) {
        return iVideoStorage.videoTotrasnferBean(bean);
    }

    public List<DownloadingVideoInfo> videoTotrasnferList(List<DownloadInfoBean> list) {
        return iVideoStorage.videoTotrasnferList(list);
    }

    /**
     * CachedVideo to DownLoadVideo; the next method goes the other way.
     */
    public List<DownLoadVideo> transferToDownloadVideoList(List<CachedVideo> list) {
        return iVideoStorage.transferToDownloadVideoList(list);
    }

    public List<CachedVideo> downloadVideoTotransferList(List<DownLoadVideo> list) {
        // The storage method's name differs in case from this wrapper's name (ToTransfer versus
        // Totransfer).
        return iVideoStorage.downloadVideoToTransferList(list);
    }

    /**
     * 本地视频下载成功监听器
     *
     * @param finishBack
     */
    public void setVideoDownloadFinishCallback(DownloadFinishCallback finishBack) {
        // The callback is handed to the storage object, not kept here.
        iVideoStorage.setVideoDownloadFinishCallback(finishBack);
    }

    /**
     * 设置取消下载的监听器
     *
     * @param delBack
     */
    public void setVideoDownloadingDelCallback(DelDownloadingCallback delBack) {
        iVideoStorage.setVideoDownloadingDelCallback(delBack);
    }

    /**
     * 添加视频下载
     *
     * @param videoId
     * @param skuId
     * @param quality
     * @param videoUrl
     * @param Description
     * @param saveFolderPath
     * @param fileName
     * @param addDownloadCallback
     */
    public void addVideoDownloadList(int videoId, int skuId, int quality, String videoUrl,
                                     String Description, String saveFolderPath, String fileName,
                                     AddDownloadCallback addDownloadCallback) {
        // Full form, which also passes the target folder and file name.
        iVideoStorage.addVideoDownloadList(videoId, skuId, quality, videoUrl,
                Description, saveFolderPath, fileName, addDownloadCallback);
    }

    /**
     * 添加视频下载
     *
     * @param videoId
     * @param skuId
     * @param quality
     * @param videoUrl
     * @param Description
     * @param addDownloadCallback
     */
    public void addVideoDownloadList(int videoId, int skuId, int quality, String videoUrl,
                                     String Description, AddDownloadCallback addDownloadCallback) {
        // Short form, with no folder or file name.
        iVideoStorage.addVideoDownloadList(videoId, skuId, quality, videoUrl,
                Description, addDownloadCallback);
    }

    public void addVideoDownloadList(int videoId, int skuId, int quality, String videoUrl,
                                     String Description, String saveFolderPath, String fileName, int canlook,
                                     AddDownloadCallback addDownloadCallback) {
        // Same as the full form, plus the canlook value passed through unchanged.
        iVideoStorage.addVideoDownloadList(videoId, skuId, quality, videoUrl,
                Description, saveFolderPath, fileName, canlook, addDownloadCallback);
    }

    /**
     * 开始全部下载的课程
     *
     * @param listener
     */
    public void startAllDownloadingVideo(DownloadActionListener listener) {
        // The listener receives the storage's start events; the overload below limits this to one
        // lgId.
        iVideoStorage.startAllDownloadingVideo(listener);
    }

    public void startAllDownloadingVideo(DownloadActionListener listener, int lgId) {
        iVideoStorage.startAllDownloadingVideo(listener, lgId);
    }

    /**
     * 展示sd占有率
     */
    public SdcardSize getSDcardSize() {
        // Returns the storage's SdcardSize object unchanged.
        return iVideoStorage.getSDcardSize();
    }


    public void addVideoDownloadList(boolean isClientClick, int videoId, int skuId, int quality, String videoUrl,
                                     String Description, AddDownloadCallback addDownloadCallback) {
        // The isClientClick overloads mirror the three earlier addVideoDownloadList forms, with
        // the flag added first.
        iVideoStorage.addVideoDownloadList(isClientClick, videoId, skuId, quality, videoUrl,
                Description, addDownloadCallback);
    }

    public void addVideoDownloadList(boolean isClientClick,int videoId, int skuId, int quality, String videoUrl,
                                     String Description, String saveFolderPath, String fileName,
                                     AddDownloadCallback addDownloadCallback) {
        iVideoStorage.addVideoDownloadList(isClientClick,videoId, skuId, quality, videoUrl,
                Description, saveFolderPath, fileName, addDownloadCallback);
    }

    public void addVideoDownloadList(boolean isClientClick,int videoId, int skuId, int quality, String videoUrl,
                                     String Description, String saveFolderPath, String fileName,int canlook,
                                     AddDownloadCallback addDownloadCallback) {
        iVideoStorage.addVideoDownloadList(isClientClick,videoId, skuId, quality, videoUrl,
                Description, saveFolderPath, fileName, canlook,addDownloadCallback);
    }

    public void stopAllDownloadingVideo() {
        // The overload below limits the stop to one lgId.
        iVideoStorage.stopAllDownloadingVideo();
    }

    public void stopAllDownloadingVideo(int lgId) {
        iVideoStorage.stopAllDownloadingVideo(lgId);
    }

    public int isDownloadInfoExist(DownloadingVideoInfo info) {
        // Returns the storage's int result as is, not a boolean.
        return iVideoStorage.isDownloadInfoExist(info);
    }

    public DownloadingVideoInfo getDownloadInfoByPosition(int position) {
        // The position is passed straight to the storage, with no bounds check here.
        return iVideoStorage.getDownloadInfoByPosition(position);
    }

    public void stopOrStartDownloadInfoVideo(DownloadingVideoInfo info, DownloadActionListener listener, int videoProgress) {
        // The current videoProgress goes along with the toggle request, so the storage receives
        // where the download stands.
        iVideoStorage.stopOrStartDownloadInfoVideo(info, listener, videoProgress);
    }

}
