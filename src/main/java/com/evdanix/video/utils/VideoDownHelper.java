/*
 * Adapts the video download module to the VideoDownTransferInterFace contract by forwarding each
 * call, with its arguments unchanged, to a shared instance. Download queueing, callback
 * registration, queries for cached courses and videos, deletions, start and stop control, storage
 * size and database setup all go to VideoStorageUtils.getInstance(). The two navigation methods go
 * to VideoUtils.getInstence() instead. The helper has no fields, so any state, registered
 * callbacks or required call order live in those singletons, and each method looks its singleton
 * up again rather than caching it.
 */
package com.evdanix.video.utils;

import com.evdanix.video.download.api.VideoStorageUtils;
import com.evdanix.videotransfer.VideoDownTransferInterFace;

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
 * 类简述:
 * 功能详细描述:用于转换使用
 */
public class VideoDownHelper implements VideoDownTransferInterFace {
    /**
     * The six addVideoDownloadList overloads differ only in whether flag, courseName and
     * chapterName, and courseType are passed. Each forwards to the VideoStorageUtils overload with
     * the same parameter list, so the variant a caller picks decides which extra metadata reaches
     * the store.
     */
    @Override
    public void addVideoDownloadList(int pgmcode, int pgmcate, int pgmname, String pgmtitle, String subtitle, AddDownloadCallback addDownloadCallback) {
        VideoStorageUtils.getInstance().addVideoDownloadList(pgmcode, pgmcate, pgmname, pgmtitle, subtitle, addDownloadCallback);
    }

    @Override
    public void addVideoDownloadList(boolean flag, int pgmcode, int pgmcate, int pgmname, String pgmtitle, String subtitle, AddDownloadCallback addDownloadCallback) {
        VideoStorageUtils.getInstance().addVideoDownloadList(flag, pgmcode, pgmcate, pgmname, pgmtitle, subtitle, addDownloadCallback);
    }

    @Override
    public void addVideoDownloadList(int pgmcode, int pgmcate, int pgmname, String pgmtitle, String subtitle, String courseName, String chapterName, int courseType, AddDownloadCallback addDownloadCallback) {
        VideoStorageUtils.getInstance().addVideoDownloadList(pgmcode, pgmcate, pgmname, pgmtitle, subtitle, courseName, chapterName, courseType, addDownloadCallback);
    }

    @Override
    public void addVideoDownloadList(boolean flag, int pgmcode, int pgmcate, int pgmname, String pgmtitle, String subtitle, String courseName, String chapterName,
            int courseType, AddDownloadCallback addDownloadCallback) {
        VideoStorageUtils.getInstance().addVideoDownloadList(flag, pgmcode, pgmcate, pgmname, pgmtitle, subtitle, courseName, chapterName, courseType, addDownloadCallback);
    }

    @Override
    public void addVideoDownloadList(int pgmcode, int pgmcate, int pgmname, String pgmtitle, String subtitle, String courseName, String chapterName, AddDownloadCallback addDownloadCallback) {
        VideoStorageUtils.getInstance().addVideoDownloadList(pgmcode, pgmcate, pgmname, pgmtitle, subtitle, courseName, chapterName, addDownloadCallback);
    }

    @Override
    public void addVideoDownloadList(boolean flag, int pgmcode, int pgmcate, int pgmname, String pgmtitle, String subtitle, String courseName, String chapterName,
            AddDownloadCallback addDownloadCallback) {
        VideoStorageUtils.getInstance().addVideoDownloadList(flag, pgmcode, pgmcate, pgmname, pgmtitle, subtitle, courseName, chapterName, addDownloadCallback);
    }

    /**
     * Neither callback is stored here; both are handed straight to the singleton. Whether a later
     * registration replaces an earlier one is therefore decided by VideoStorageUtils, and it is
     * shared by every helper instance.
     */
    @Override
    public void setVideoDownloadFinishCallback(DownloadFinishCallback downloadFinishCallback) {
        VideoStorageUtils.getInstance().setVideoDownloadFinishCallback(downloadFinishCallback);
    }

    @Override
    public void setVideoDownloadingDelCallback(DelDownloadingCallback delDownloadingCallback) {
        VideoStorageUtils.getInstance().setVideoDownloadingDelCallback(delDownloadingCallback);
    }

    /**
     * The position is forwarded as is, with no range check here, so an out-of-range index is
     * handled however VideoStorageUtils handles it.
     */
    @Override
    public DownloadingVideoInfo getDownloadInfoByPosition(int position) {
        return VideoStorageUtils.getInstance().getDownloadInfoByPosition(position);
    }

    /**
     * The methods taking lg_id pass it through unchanged. The overloads near the end of the class
     * without lg_id call separate parameterless VideoStorageUtils methods instead.
     */
    @Override
    public List<DownloadingVideoInfo> getDownloadingVideoList(int lg_id) {
        return VideoStorageUtils.getInstance().getDownloadingVideoList(lg_id);
    }

    @Override
    public int getDownloadingInfoCount(int lg_id) {
        return VideoStorageUtils.getInstance().getDownloadingInfoCount(lg_id);
    }

    @Override
    public List<CachedCourse> getCacheCourse(int lg_id) {
        return VideoStorageUtils.getInstance().getCacheCourse(lg_id);
    }

    /**
     * Unlike its neighbours, this method forwards to a differently named target,
     * getCacheCourseByLG, not getCacheCourse. The two course queries that take an id therefore
     * reach distinct store methods.
     */
    @Override
    public List<CachedCourse> getDownloadedCourseByLG(int lgID) {
        return VideoStorageUtils.getInstance().getCacheCourseByLG(lgID);
    }

    @Override
    public List<CachedVideo> getCacheVideo(int lg_id, int pgmcate) {
        return VideoStorageUtils.getInstance().getCacheVideo(lg_id,pgmcate);
    }

    /**
     * The deletion methods hand over the same List references they receive, and nothing is
     * filtered or copied at this layer.
     */
    @Override
    public void delDownloadedCourse(List<CachedCourse> courseVideoList) {
        VideoStorageUtils.getInstance().delDownloadedCourse(courseVideoList);
    }

    @Override
    public void delDownloadedVideo(List<CachedVideo> cacheVideos) {
        VideoStorageUtils.getInstance().delDownloadedVideo(cacheVideos);
    }

    @Override
    public void delDownloadingVideo(List<DownloadingVideoInfo> list) {
        VideoStorageUtils.getInstance().delDownloadingVideo(list);
    }

    /**
     * The item, the listener and lg_id are forwarded together, and whether this call stops or
     * starts the download is decided inside VideoStorageUtils.
     */
    @Override
    public void stopOrStartDownloadInfoVideo(DownloadingVideoInfo downloadingVideo, DownloadActionListener downloadActionListener, int lg_id) {
        VideoStorageUtils.getInstance().stopOrStartDownloadInfoVideo(downloadingVideo, downloadActionListener, lg_id);
    }

    @Override
    public void startAllDownloadingVideo(DownloadActionListener downloadActionListener, int lg_id) {
        VideoStorageUtils.getInstance().startAllDownloadingVideo(downloadActionListener, lg_id);
    }

    @Override
    public void stopAllDownloadingVideo(int lg_id) {
        VideoStorageUtils.getInstance().stopAllDownloadingVideo(lg_id);
    }

    /**
     * Navigation is the only part of the class that uses VideoUtils rather than VideoStorageUtils.
     * goToHasCacheActivity passes lg_id, pgmcate and type through unchanged.
     */
    @Override
    public void goToDownloadActivity() {
        VideoUtils.getInstence().goToDownloadActivity();
    }

    @Override
    public void goToHasCacheActivity(int lg_id, int pgmcate, int type) {
        VideoUtils.getInstence().goToHasCacheActivity(lg_id, pgmcate, type);
    }

    @Override
    public SdcardSize getSDcardSize() {
        return VideoStorageUtils.getInstance().getSDcardSize();
    }

    /**
     * The helper never calls initDB itself before its other methods, so it adds no implicit setup
     * to any query or download call.
     */
    @Override
    public void initDB() {
        VideoStorageUtils.getInstance().initDB();
    }

    @Override
    public List<CachedCourse> getCacheCourse() {
        return VideoStorageUtils.getInstance().getCacheCourse();
    }

    /**
     * The int result comes straight from the store and is not interpreted or mapped here.
     */
    @Override
    public int isDownloadInfoExist(DownloadingVideoInfo downloadingVideoInfo) {
        return VideoStorageUtils.getInstance().isDownloadInfoExist(downloadingVideoInfo);
    }

    /**
     * This and the following overloads omit lg_id and call the parameterless counterparts of the
     * earlier methods.
     */
    @Override
    public List<DownloadingVideoInfo> getDownloadingVideoList() {
        return VideoStorageUtils.getInstance().getDownloadingVideoList();
    }

    @Override
    public int getDownloadingInfoCount() {
        return VideoStorageUtils.getInstance().getDownloadingInfoCount();
    }

    @Override
    public void startAllDownloadingVideo(DownloadActionListener onDownloadActionListener) {
        VideoStorageUtils.getInstance().startAllDownloadingVideo(onDownloadActionListener);
    }

    @Override
    public void stopAllDownloadingVideo() {
        VideoStorageUtils.getInstance().stopAllDownloadingVideo();
    }

    @Override
    public List<CachedVideo> getCacheVideo() {
        return VideoStorageUtils.getInstance().getCacheVideo();
    }

    /**
     * Only pgmcate is passed here, unlike the two-argument getCacheVideo, which also forwards
     * lg_id.
     */
    @Override
    public List<CachedVideo> getCacheVideo(int pgmcate) {
        return VideoStorageUtils.getInstance().getCacheVideo(pgmcate);
    }
}
