/*
 * Connects the app's video download layer to the IVideoStorage interface. Finished downloads are
 * read from the DownLoadVideoDao and DownLoadCourseDao tables, while in-progress downloads are
 * queried and driven through the VideoDownloadUtils singleton. The internal beans (DownLoadVideo,
 * DownloadInfoBean, DownLoadCourse) are converted to and from the entity types handed to callers
 * (CachedVideo, DownloadingVideoInfo, CachedCourse). Reading finished videos also refreshes each
 * row's study count and length from the lecture table before conversion. Each action that takes a
 * caller's DownloadingVideoInfo first turns it back into a DownloadInfoBean through
 * transferToVideoBean. The constructor captures external card presence and one config value once,
 * and later calls reuse them.
 */
package com.evdanix.video.download.api;

import android.content.Context;
import android.text.TextUtils;

import com.evdanix.onlineconfig.api.OnlineConfigManager;
import com.evdanix.video.R;
import com.evdanix.video.bean.DownLoadCourse;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.db.DownLoadCourseDao;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.video.rxdownload.download.courseware.RxDownManager;
import com.evdanix.video.rxdownload.listener.HttpDownOnNextListener;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.evdanix.video.utils.FileUtils;
import com.evdanix.video.utils.GetSharesUtils;
import com.evdanix.video.utils.SDcardUtil;
import com.evdanix.video.utils.SSXPathUtils;
import com.evdanix.video.utils.SSXUtils;
import com.evdanix.video.utils.ShareUtil;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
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
 * Keeps no download lists of its own: apart from the context and two values fixed in the
 * constructor, all state lives in the DAOs and download singletons it calls.
 */
public class VideoStorage implements IVideoStorage {


    /**
     * Used for lecture lookups, online config, preferences, string resources and path building,
     * for the whole life of this object.
     */
    private Context mContext;
    //是否存在外置sd卡
    private boolean hasExtSDCard = false;
    /**
     * Passed to downloadVideoNode when a failed download reconnects through a node. After
     * construction it is always 1 or 2.
     */
    private int datares =0;

    public VideoStorage(Context context) {
        mContext = context;
        hasExtSDCard = SDcardUtil.isSDCardExsit(context);

        // Maps the cached online config entry "datares" to 1 or 2. An empty value or "1" gives 1,
        // and any other text, such as "0" or "3", gives 2.
        String datavalue = OnlineConfigManager.getInstance().getCachedValue(mContext,"datares");
        if (datavalue.isEmpty()){//没有取到这个值的时候,默认是1
            datares=1;
        }else {
            if (datavalue.equals("1")){
                datares=1;
            }else {
                datares=2;
            }
        }
    }

    @Override
    public List<CachedCourse> getDownloadedCourse() {
        // Progress status 0 is the default filter for the no-argument form.
        return getDownloadedCourse(0);
    }

    @Override
    public List<CachedCourse> getDownloadedCourse(int progressStatus) {
        List<CachedCourse> list = new ArrayList<CachedCourse>();

        DownLoadCourseDao.getInstance().findAll();

        return list;
    }

    @Override
    public List<CachedCourse> getDownloadedCourseByLG(int videoType) {
        // Builds one CachedCourse per downloaded video of the given type, copying course id,
        // picture, sku and dic fields from that video's row. A course with three downloaded videos
        // of this type therefore yields three entries, not one.
        List<CachedCourse> list = new ArrayList<CachedCourse>();

        //查询该类型下所有已下载的视频
        List<DownLoadVideo> downvideo = DownLoadVideoDao.getInstance().findAllDownLoadByVideoType(videoType);
        // A null or empty query result gives an empty list rather than null.
        if (downvideo != null && downvideo.size() > 0) {
            for (DownLoadVideo tempvideo : downvideo) {
                CachedCourse cachedCourse = new CachedCourse();
                cachedCourse.setId(tempvideo.getCourseId());
                cachedCourse.setCourseId(tempvideo.getCourseId());
                cachedCourse.setPicpath(tempvideo.getCoursePicPath());
                cachedCourse.setSkuId(tempvideo.getSkuId());
                cachedCourse.setDiccodeId(tempvideo.getDiccodeId());
                cachedCourse.setDiccodeName(tempvideo.getDiccodeName());
                cachedCourse.setDiccodeId(tempvideo.getDiccodeId());
                list.add(cachedCourse);

            }
        }
        return list;
    }

    @Override
    public void delDownloadedCourse(List<CachedCourse> course) {
        for (CachedCourse cachedCourse : course) {
            // A positive dic code id decides the deletion, even when the course id is also set.
            // Only a dic code id of 0 or below falls back to deleting by course id.
            if (cachedCourse.getDiccodeId() > 0) {
                //按dicId删除下载课程
                VideoDownloaded.deleteFileAndDBbyDicId(mContext, DownLoadVideoDao.getInstance(),
                        DownLoadCourseDao.getInstance(), cachedCourse.getDiccodeId());
            } else {
                //按courseId删除下载课程
                VideoDownloaded.deleteFileAndDBbyCourseId(mContext, DownLoadVideoDao.getInstance(),
                        DownLoadCourseDao.getInstance(), cachedCourse.getCourseId());
            }
        }
    }

    @Override
    public List<CachedVideo> getDownloadedVideo(int courseId, int chapterId) {
        List<DownLoadVideo> downlist;
        // A positive chapterId selects the chapter query, which receives both ids. Zero or a
        // negative chapterId passes only courseId to the course query.
        if (chapterId > 0) {
            downlist = DownLoadVideoDao.getInstance().findAllDownLoadSortByChapter(chapterId, courseId);
        } else {
            downlist = DownLoadVideoDao.getInstance().findAllDownLoadSortByCourseId(courseId);
        }
        List<CachedVideo> list = new ArrayList<CachedVideo>();
        // downlist is used without a null check, so the DAO query must return a list, even an
        // empty one.
        for (int index = 0; index < downlist.size(); index++) {

            // Each row is looked up in the lecture table by its duiaId. If a lecture is found, the
            // stored row is updated with its study count and length, and the in-memory row gets
            // the same values so the returned CachedVideo matches the database. Rows with no
            // matching lecture keep their stored values.
            Lecture lecture = VideoListDao.getInstence(mContext).getLectureByLectureId(mContext, downlist.get(index).getDuiaId());
            if (lecture != null) {
                DownLoadVideoDao.getInstance().updateStudyNumAndLength(downlist.get(index).getDuiaId(), lecture);
                downlist.get(index).setStudyNum(lecture.studyNum);
                downlist.get(index).setVideoLength(lecture.videoLength);
            }

            // Conversion runs after the refresh, so the copied studyNum and videoLength are the
            // updated ones.
            CachedVideo cachedVideo = downloadVideoToTransferBean(downlist.get(index));
            list.add(cachedVideo);
        }
        return list;
    }

    @Override
    public List<CachedVideo> getDownloadedVideo(int videoType) {
        // Same refresh-then-convert loop as the course variant, here over every downloaded video
        // of one videoType.
        List<DownLoadVideo> downlist = DownLoadVideoDao.getInstance().findAllDownLoadByVideoType(videoType);

        List<CachedVideo> list = new ArrayList<CachedVideo>();
        for (int index = 0; index < downlist.size(); index++) {

            Lecture lecture = VideoListDao.getInstence(mContext).getLectureByLectureId(mContext, downlist.get(index).getDuiaId());
            if (lecture != null) {
                DownLoadVideoDao.getInstance().updateStudyNumAndLength(downlist.get(index).getDuiaId(), lecture);
                downlist.get(index).setStudyNum(lecture.studyNum);
                downlist.get(index).setVideoLength(lecture.videoLength);
            }

            CachedVideo cachedVideo = downloadVideoToTransferBean(downlist.get(index));
            list.add(cachedVideo);
        }
        return list;
    }

    @Override
    public List<CachedVideo> getDownloadedVideo() {
        // Same loop with no filter, over every downloaded row. Each row costs one lecture lookup
        // and, if a lecture is found, one database update.
        List<DownLoadVideo> downlist = DownLoadVideoDao.getInstance().findAllDownLoad();

        List<CachedVideo> list = new ArrayList<CachedVideo>();
        for (int index = 0; index < downlist.size(); index++) {

            Lecture lecture = VideoListDao.getInstence(mContext).getLectureByLectureId(mContext, downlist.get(index).getDuiaId());
            if (lecture != null) {
                DownLoadVideoDao.getInstance().updateStudyNumAndLength(downlist.get(index).getDuiaId(), lecture);
                downlist.get(index).setStudyNum(lecture.studyNum);
                downlist.get(index).setVideoLength(lecture.videoLength);
            }

            CachedVideo cachedVideo = downloadVideoToTransferBean(downlist.get(index));
            list.add(cachedVideo);
        }
        return list;
    }

    @Override
    public void delDownloadedVideo(List<CachedVideo> video) {
        // For each video, the file at getFilePath is removed first, then the database row keyed by
        // duiaId (not by getId). Nothing here catches an exception from either step, so one thrown
        // for a video stops the loop for the videos after it.
        for (CachedVideo cachedVideo : video) {
            //删除指定路径下的文件
            String videoPath = cachedVideo.getFilePath();
            Log.e("deleteFileAndDBbyDicId", "  videoFilePath:" + videoPath + " videoId:" + cachedVideo.getId());
            FileUtils.deleteOneFile(videoPath);
            DownLoadVideoDao.getInstance().deleteOneById(cachedVideo.getDuiaId());

        }
    }

    @Override
    public int getDownloadingInfoCount() {
        // Progress status 0 is the default.
        return getDownloadingInfoCount(0);
    }

    @Override
    public int getDownloadingInfoCount(int progressStatus) {
            VideoDownloadUtils.getInstance();
            // Counts the entries the static queryAllDowninginfo returns for this status; a null
            // result counts as 0.
            List<DownloadInfoBean> downloadInfoBeen = VideoDownloadUtils.queryAllDowninginfo(progressStatus);
        if (downloadInfoBeen != null) {
            return downloadInfoBeen.size();
        } else {
            return 0;
        }
    }

    @Override
    public DownloadingVideoInfo getDownloadInfoByPosition(int position) {
        VideoDownloadUtils.getInstance();
        // position indexes the list returned by queryAllDowninginfo() with no argument. It must
        // lie between 0 and that list's size minus one, or List.get throws
        // IndexOutOfBoundsException. The cast expects DownloadInfoBean elements.
        return videoTotrasnferBean((DownloadInfoBean) VideoDownloadUtils.queryAllDowninginfo().get(position));
    }

    @Override
    public List<DownloadingVideoInfo> getDownloadingVideoList() {
        return getDownloadingVideoList(0);
    }

    @Override
    public List<DownloadingVideoInfo> getDownloadingVideoList(int progressStatus) {
        List<DownloadingVideoInfo> videoList = new ArrayList<DownloadingVideoInfo>();
        VideoDownloadUtils videoDownloadUtils = VideoDownloadUtils.getInstance();
        // The list comes from the instance method queryAllDowninfo. The count, start-all and
        // pause-all methods instead use the static queryAllDowninginfo, so a change to either
        // query may need checking against the other.
        List<DownloadInfoBean> downloadInfoBeen = videoDownloadUtils.queryAllDowninfo(progressStatus);
        // A null or empty result gives an empty list, never null.
        if (downloadInfoBeen != null && downloadInfoBeen.size() > 0) {
            for (DownloadInfoBean info : downloadInfoBeen) {
                DownloadingVideoInfo tempinfo = videoTotrasnferBean(info);
                videoList.add(tempinfo);
            }
        }
        return videoList;
    }

    @Override
    public List<DownloadingVideoInfo> videoTotrasnferList(List<DownloadInfoBean> downloadInfoBeen) {
        List<DownloadingVideoInfo> videoList = new ArrayList<DownloadingVideoInfo>();

        // Elements are converted in order through videoTotrasnferBean. A null or empty input gives
        // an empty list.
        if (downloadInfoBeen != null && downloadInfoBeen.size() > 0) {
            for (DownloadInfoBean info : downloadInfoBeen) {
                DownloadingVideoInfo tempinfo = videoTotrasnferBean(info);
                videoList.add(tempinfo);
            }
        }
        return videoList;
    }

    @Override
    public DownloadingVideoInfo videoTotrasnferBean(DownloadInfoBean info) {
        DownloadingVideoInfo transferInfo = new DownloadingVideoInfo();
        transferInfo.setAutoRename(info.getAutoRename());
        transferInfo.setAutoResume(info.getAutoResume());
        transferInfo.setBakUrl(info.getBakUrl());
        transferInfo.setCountLength(info.getCountLength());
        transferInfo.setCourseId(info.getCourseId());
        transferInfo.setCurrentNode(info.getCurrentNode());
        transferInfo.setDiccodeId(info.getDiccodeId());
        transferInfo.setVideoType(info.getVideoType());
        transferInfo.setVideoSubject(info.getVideoSubject());
        transferInfo.setVideoSize(info.getVideoSize());
        transferInfo.setVideoId(info.getVideoId());
        transferInfo.setStateInte(info.getStateInte());
        transferInfo.setSkuId(info.getSkuId());
        transferInfo.setReadLength(info.getReadLength());
        transferInfo.setProgress(info.getProgress());
        transferInfo.setPicpath(info.getPicpath());
        transferInfo.setIsSwitchNode(info.getIsSwitchNode());
        transferInfo.setId(info.getId());
        transferInfo.setFileSavePath(info.getFileSavePath());
        transferInfo.setFileName(info.getFileName());
        transferInfo.setFileLength(info.getFileLength());
        transferInfo.setDownloadUrl(info.getDownloadUrl());
        transferInfo.setDiccodeName(info.getDiccodeName());
        transferInfo.setSelected(info.getSelected());
        transferInfo.setListener(info.getListener());
        return transferInfo;
    }

    /**
     * Reverse of videoTotrasnferBean. A null info yields a fresh, empty DownloadInfoBean instead
     * of null, and callers such as isDownloadInfoExist pass that empty bean on.
     */
    public DownloadInfoBean transferToVideoBean(DownloadingVideoInfo info) {
        DownloadInfoBean newInofoBean = new DownloadInfoBean();
        if (info != null) {
            newInofoBean.setAutoRename(info.getAutoRename());
            newInofoBean.setAutoResume(info.getAutoResume());
            newInofoBean.setVideoType(info.getVideoType());
            newInofoBean.setVideoSubject(info.getVideoSubject());
            newInofoBean.setVideoSize(info.getVideoSize());
            newInofoBean.setVideoId(info.getVideoId());
            // The switch-node flag is written through both setSwitchNode and setIsSwitchNode with
            // the same value. Keep the two in step if either line changes.
            newInofoBean.setSwitchNode(info.getIsSwitchNode());
            newInofoBean.setStateInte(info.getStateInte());
            newInofoBean.setSkuId(info.getSkuId());
            newInofoBean.setSelected(info.getSelected());
            // The listener is cast to HttpDownOnNextListener, so a DownloadingVideoInfo arriving
            // here must carry a listener of that type or null. Any other type throws
            // ClassCastException.
            newInofoBean.setListener((HttpDownOnNextListener) info.getListener());
            newInofoBean.setReadLength(info.getReadLength());
            newInofoBean.setProgress(info.getProgress());
            newInofoBean.setPicpath(info.getPicpath());
            newInofoBean.setIsSwitchNode(info.getIsSwitchNode());
            newInofoBean.setId(info.getId());
            newInofoBean.setFileSavePath(info.getFileSavePath());
            newInofoBean.setFileName(info.getFileName());
            newInofoBean.setFileLength(info.getFileLength());
            newInofoBean.setDownloadUrl(info.getDownloadUrl());
            newInofoBean.setDiccodeName(info.getDiccodeName());
            newInofoBean.setDiccodeId(info.getDiccodeId());
            newInofoBean.setCurrentNode(info.getCurrentNode());
            newInofoBean.setCourseId(info.getCourseId());
            newInofoBean.setCountLength(info.getCountLength());
            newInofoBean.setBakUrl(info.getBakUrl());
        }
        return newInofoBean;

    }

    @Override
    public int isDownloadInfoExist(DownloadingVideoInfo info) {
        // Returns the code VideoDownloadUtils.isExist gives for the converted bean unchanged; its
        // meaning is defined there.
        DownloadInfoBean transferInfo=transferToVideoBean(info);
        VideoDownloadUtils instance = VideoDownloadUtils.getInstance();
        return instance.isExist(transferInfo);
    }

    @Override
    public void startAllDownloadingVideo(DownloadActionListener listener) {
        // Progress status 0 is the default.
        startAllDownloadingVideo(listener, 0);
    }

    @Override
    public void startAllDownloadingVideo(DownloadActionListener listener, int progressStatus) {
        VideoDownloadUtils videoDownloadUtils = VideoDownloadUtils.getInstance();
        // Resumes every entry the static query returns for this status. The listener, if not null,
        // is told onActionDone as soon as clickStartAll returns.
        List<DownloadInfoBean> downloadInfoBeen = VideoDownloadUtils.queryAllDowninginfo(progressStatus);
        videoDownloadUtils.clickStartAll(downloadInfoBeen);
        if (listener != null) {
            listener.onActionDone();
        }

    }

    @Override
    public void stopOrStartDownloadInfoVideo(DownloadingVideoInfo info, DownloadActionListener listener, int option) {
        // The VideoDownloading instance is fetched with the caller's listener before the switch,
        // but only the reconnect path of state 4 uses it.
        VideoDownloading videoDownload = VideoDownloading.getInstance(mContext, listener);
        // The stored state picks the action: 0 or 1 pauses, 2 or 3 starts, and 4 retries a failed
        // download. Any other value does nothing, and the listener is not called.
        int progressStatus = info.getStateInte();
        switch (progressStatus) {
            case 0:
            case 1:
                // An exception from the pause is logged and swallowed, so the listener below still
                // receives onActionDone even if the state did not change.
                try {
                    VideoDownloadUtils.getInstance().clickPuase(transferToVideoBean(info));
                } catch (Exception e) {
                    Log.e("NewDownloadActivity", "initOpration downloadVideo Loading" + e.getMessage(), e);
                }
                if (listener != null) {
                    listener.onActionDone();
                }
                break;
            case 2:
            case 3:
                try {
                    // Same handling as the pause: a failed start is only logged, and onActionDone
                    // still follows.
                    VideoDownloadUtils.getInstance().clickStart(transferToVideoBean(info));
                } catch (Exception e) {
                    Log.e("NewDownloadActivity", "initOpration downloadVideo Loading" + e.getMessage(), e);
                }
                if (listener != null) {
                    listener.onActionDone();
                }
                break;
            case 4:
                // With no network the retry is refused. The listener gets a toast, and
                // onActionDone is not sent.
                if (!SSXUtils.hasNetWorkConection(mContext)) {
                    if (listener != null) {
                        listener.showToast(mContext.getString(R.string.ssx_no_net));
                    }
                } else {
                    try {
                        if (info.getStateInte() == 4) {
                            Log.e("DownloadManager", " new download activity :"+info.getIsSwitchNode());
                            // A switch-node flag of 2 resumes on the current node. The flag is
                            // cleared to 0 and the state set to 2 before the save path is checked,
                            // so the bean built for clickAction carries the new values.
                            if (info.getIsSwitchNode()==2){
                                info.setIsSwitchNode(0);
                                info.setStateInte(2);

                                // videoId must parse as an int and must match a lecture. A
                                // NumberFormatException or a null lecture throws inside this try,
                                // where it is only logged; the listener is still notified
                                // afterwards.
                                Lecture lectrue = VideoListDao.getInstence(mContext).getLectureByLectureId(mContext, Integer.parseInt(info.getVideoId()));
                                // With no external card detected, the path is rebuilt only when
                                // the download-choice preference is true, and the database is told
                                // the file is not on the card (false). Example: lecture id 57
                                // gives the base path from getVideoPath followed by "/57.mp4".
                                if (!SDcardUtil.isSDCardExsit(mContext)) {
                                    if (GetSharesUtils.getDownloadChoose(mContext)) {
                                        String videoFilePath = SSXPathUtils.getVideoPath(mContext, lectrue) +
                                                "/" + lectrue.getId() + ".mp4";
                                        info.setFileSavePath( videoFilePath);
                                        DownLoadVideoDao.getInstance().updateVideoPath(lectrue.getId(), videoFilePath,false);
                                    }

                                } else {
                                    // With a card present, the card path is computed. The stored
                                    // path and the database row change only if the old path
                                    // differs or its file no longer exists, so a file already at
                                    // the right place keeps its entry.
                                    String videoFilePath = SSXPathUtils.getVideoPath(mContext, lectrue,true) +
                                            "/" + lectrue.getId() + ".mp4";
                                    // getFileSavePath must not be null here, because it is used
                                    // both to build the File and as the receiver of equals.
                                    File file = new File(info.getFileSavePath());
                                    if (!info.getFileSavePath().equals(videoFilePath) || !file.exists()) {
                                        info.setFileSavePath(videoFilePath);
                                        DownLoadVideoDao.getInstance().updateVideoPath(lectrue.getId(), videoFilePath,true);
                                    }
                                }

                                // The isShowFeedBack preference is reset to false before each
                                // resumed download is started.
                                ShareUtil.saveBooleanData(mContext, "isShowFeedBack", false);
                                VideoDownloadUtils.getInstance().clickAction(transferToVideoBean(info));
                            }else {


                                Log.e("NewDownloadAcctivity", "点击下载视频失败重新连接节点：");

                                // Any other switch-node flag reconnects through a node: the state
                                // goes to 0, and the converted bean goes to downloadVideoNode with
                                // datares from the constructor.
                                info.setStateInte(0);
                                videoDownload.downloadVideoNode(transferToVideoBean(info), datares);
                            }
                        } else {
                            info.setStateInte(2);
                            info.setIsSwitchNode(1);
                            ShareUtil.saveBooleanData(mContext, "isShowFeedBack", false);
                            VideoDownloadUtils.getInstance().clickAction(transferToVideoBean(info));

                        }
                    } catch (Exception e) {
                        Log.e("NewDownloadActivity", "downloadVideo FAILURE " + e.getMessage(), e);
                    }
                    if (listener != null) {
                        listener.onActionDone();
                    }
                }

                break;
        }
    }

    @Override
    public void stopAllDownloadingVideo() {
        // Progress status 0 is the default.
        stopAllDownloadingVideo(0);
    }

    @Override
    public void stopAllDownloadingVideo(int progressStatus) {
        // Pauses every entry the static query returns for this status. Any exception, including
        // one from the query itself, is swallowed, so callers never see a failure here.
        try {

            VideoDownloadUtils videoDownloadUtils = VideoDownloadUtils.getInstance();
            List<DownloadInfoBean> downloadInfoBeen = VideoDownloadUtils.queryAllDowninginfo(progressStatus);
            videoDownloadUtils.clickPauseAll(downloadInfoBeen);
        } catch (Exception e) {

        }
    }

    @Override
    public void setVideoDownloadFinishCallback(DownloadFinishCallback callback) {
        // Registers with RxDownManager an adapter that converts each finished DownloadInfoBean
        // through videoTotrasnferBean before passing it on. A null callback is accepted here but
        // throws NullPointerException when a download finishes.
        RxDownManager.getInstance().setVideoDownloadFinishCallback(new RxDownManager.DownloadFinishCallback() {
            @Override
            public void onFinish(DownloadInfoBean downloadInfoBean) {
                callback.onFinish(videoTotrasnferBean(downloadInfoBean));
            }
        });
    }

    @Override
    public void setVideoDownloadingDelCallback(DelDownloadingCallback callback) {
        // The caller's delete callback goes straight to VideoDownloadUtils without any conversion.
        VideoDownloadUtils videoDownloadUtils = VideoDownloadUtils.getInstance();
        videoDownloadUtils.setDelDownloadingVideoCallback(callback);
    }


    @Override
    public void addVideoDownloadList(int dicCodeId, int courseId, int skuId, String urlstr, String videoFilePath,
                                     AddDownloadCallback callback) {

        // VideoAddDownload is fetched through getInstance, then setParams must run before
        // addVideoDownloadList so the add uses this call's values. Overloads without an isVod
        // argument pass false.
        VideoAddDownload VideoAddDownload = com.evdanix.video.download.api.VideoAddDownload.getInstance(mContext);
        VideoAddDownload.setParams(callback, dicCodeId, courseId, skuId, urlstr, videoFilePath);
        VideoAddDownload.addVideoDownloadList(false);
    }

    @Override
    public void addVideoDownloadList(boolean isVod, int dicCodeId, int courseId, int skuId, String urlstr,
                                     String videoFilePath, AddDownloadCallback callback) {

        // Same sequence, with the caller's isVod flag passed on.
        VideoAddDownload VideoAddDownload = com.evdanix.video.download.api.VideoAddDownload.getInstance(mContext);
        VideoAddDownload.setParams(callback, dicCodeId, courseId, skuId, urlstr, videoFilePath);
        VideoAddDownload.addVideoDownloadList(isVod);
    }

    @Override
    public void addVideoDownloadList(int dicCodeId, int courseId, int skuId, String urlstr, String videoFilePath,
                                     String title, String imgurl, AddDownloadCallback callback) {

        // Same sequence, with title and image url added to the parameters and isVod fixed to
        // false.
        VideoAddDownload VideoAddDownload = com.evdanix.video.download.api.VideoAddDownload.getInstance(mContext);
        VideoAddDownload.setParams(callback, dicCodeId, courseId, skuId, urlstr, videoFilePath, title, imgurl);
        VideoAddDownload.addVideoDownloadList(false);
    }

    @Override
    public void addVideoDownloadList(boolean isVod, int dicCodeId, int courseId, int skuId, String urlstr, String videoFilePath,
                                     String title, String imgurl, AddDownloadCallback callback) {

        VideoAddDownload VideoAddDownload = com.evdanix.video.download.api.VideoAddDownload.getInstance(mContext);
        VideoAddDownload.setParams(callback, dicCodeId, courseId, skuId, urlstr, imgurl, videoFilePath, title);
        VideoAddDownload.addVideoDownloadList(isVod);
    }

    @Override
    public void addVideoDownloadList(int dicCodeId, int courseId, int skuId, String urlstr, String videoFilePath, String title,
                                     String imgurl, int videoType, AddDownloadCallback callback) {

        // Adds videoType to the parameters; isVod is false.
        VideoAddDownload VideoAddDownload = com.evdanix.video.download.api.VideoAddDownload.getInstance(mContext);
        VideoAddDownload.setParams(callback, dicCodeId, courseId, skuId, urlstr, videoFilePath, title, imgurl, videoType);
        VideoAddDownload.addVideoDownloadList(false);
    }

    @Override
    public void addVideoDownloadList(boolean isVod, int dicCodeId, int courseId, int skuId, String urlstr, String videoFilePath,
                                     String title, String imgurl, int videoType, AddDownloadCallback callback) {

        // Full form: title, image url, videoType and the caller's isVod flag.
        VideoAddDownload VideoAddDownload = com.evdanix.video.download.api.VideoAddDownload.getInstance(mContext);
        VideoAddDownload.setParams(callback, dicCodeId, courseId, skuId, urlstr, imgurl, videoFilePath, title, videoType);
        VideoAddDownload.addVideoDownloadList(isVod);
    }

    /**
     * Kept only to satisfy the interface; the body does nothing.
     */
    @Deprecated
    @Override
    public void initDB() {
    }



    @Override
    public SdcardSize getSDcardSize() {
        // Stays null, and is returned as null, when SDcardUtil.isHasSdcard reports no card, so
        // callers must handle a null result.
        SdcardSize sizeinfo = null;

        boolean isHasSdcard = SDcardUtil.isHasSdcard();
        if (isHasSdcard) {
            // The default figures come from SDcardUtil's total and available sizes. They are
            // replaced only when an external card was present at construction, the user chose it,
            // and a non-empty size string was read for its path.
            String totalSdSize = SDcardUtil.getSDTotalSize(mContext);
            String reamainSdSize = SDcardUtil.getSDAvailableSize(mContext);

            boolean isChoose = GetSharesUtils.getDownloadChoose(mContext);
            if (hasExtSDCard) {//是否存在外置sdcard
                if (isChoose) {//选择了外置sdcard
                    //显示外置sdcard的内存信息
                    String sdcardpath = SDcardUtil.isSDCardExsit1(mContext);//获取sdcard路径
                    String sdcardsize = SDcardUtil.getFreeString(sdcardpath);
                    if (!TextUtils.isEmpty(sdcardsize)) {//获取到正确的sdcard内存信息
                        // The size string is split on "-": the part before is the available size
                        // and the part after is the total, so "A-B" gives available A and total B.
                        // The string must contain "-", or index 1 throws
                        // ArrayIndexOutOfBoundsException.
                        reamainSdSize = sdcardsize.split("-")[0];
                        totalSdSize = sdcardsize.split("-")[1];

                    }
                }

            }

            double userSdSize = 0;
            // Space used by the app's stored files, as reported by SSXPathUtils, stored alongside
            // the two size strings.
            userSdSize = SSXPathUtils.getStorageFileSize(mContext);

            sizeinfo = new SdcardSize();
            sizeinfo.setAvailableSize(reamainSdSize);
            sizeinfo.setTotalSize(totalSdSize);
            sizeinfo.setStorageFileSize(userSdSize);
        }
        return sizeinfo;
    }

    @Override
    public void delDownloadingVideo(List<DownloadingVideoInfo> video) {
        // The iterator removes each handled entry from the caller's own list. On return, that list
        // holds only entries whose id failed to parse or whose conversion or row deletion threw,
        // and none of those reach clickDelete. Example: ids "5" and "x" leave "x" in the list and
        // send only 5 on.
        Iterator<DownloadingVideoInfo> iterator = video.iterator();
        List<DownloadInfoBean> list = new ArrayList<>();
        while (iterator.hasNext()) {
            DownloadingVideoInfo beader = iterator.next();
            try {
                DownLoadVideoDao.getInstance().deleteOneById(Integer.valueOf(beader.getVideoId()));
                list.add(transferToVideoBean(beader));
                iterator.remove();
            } catch (Exception e) {

            }
        }
        // All collected beans go to clickDelete in one call, after each of their database rows has
        // been deleted.
        VideoDownloadUtils.getInstance().clickDelete(list);
    }


    /**
     * Copies course fields into a new CachedCourse one to one; course must not be null.
     */
    public CachedCourse downLoadCourseToTransferBean(DownLoadCourse course) {
        CachedCourse newcache = new CachedCourse();

        newcache.setCourseId(course.getCourseId());
        newcache.setSkuId(course.getSkuId());
        newcache.setPicpath(course.getPicpath());
        newcache.setId(course.getId());
        newcache.setHasrestore(course.getHasrestore());
        newcache.setDiccodeName(course.getDiccodeName());
        newcache.setDiccodeId(course.getDiccodeId());
        return newcache;
    }

    @Override
    public List<DownLoadVideo> transferToDownloadVideoList(List<CachedVideo> video) {
        // A null or empty input gives an empty list, and each element goes through
        // transferToDownloadVideoBean.
        List<DownLoadVideo> videoList = new ArrayList<DownLoadVideo>();

        if (video != null && video.size() > 0) {
            for (CachedVideo tempcache : video) {
                DownLoadVideo tempDownVideo = transferToDownloadVideoBean(tempcache);
                videoList.add(tempDownVideo);
            }
        }
        return videoList;
    }


    /**
     * Mirror of downloadVideoToTransferBean, copying the same field set back into a new
     * DownLoadVideo. A field added to one copier needs adding to the other to survive a round
     * trip.
     */
    public DownLoadVideo transferToDownloadVideoBean(CachedVideo video) {
        DownLoadVideo newVideo = new DownLoadVideo();

        newVideo.setChapterId(video.getChapterId());
        newVideo.setVideoType(video.getVideoType());
        newVideo.setVideoSize(video.getVideoSize());
        newVideo.setVideoPath(video.getVideoPath());
        newVideo.setVideoLength(video.getVideoLength());
        newVideo.setUserId(video.getUserId());
        newVideo.setTitle(video.getTitle());
        newVideo.setStudyNum(video.getStudyNum());
        newVideo.setSkuId(video.getSkuId());
        newVideo.setIsSavedSD(video.getIsSavedSD());
        newVideo.setMyChapterId(video.getMyChapterId());
        newVideo.setLecturePath(video.getLecturePath());
        newVideo.setId(video.getId());
        newVideo.setFilePath(video.getFilePath());
        newVideo.setFileLength(video.getFileLength());
        newVideo.setDuiaId(video.getDuiaId());
        newVideo.setDownloadState(video.getDownloadState());
        newVideo.setDiccodeName(video.getDiccodeName());
        newVideo.setDiccodeId(video.getDiccodeId());
        newVideo.setCoursePicPath(video.getCoursePicPath());
        newVideo.setCourseId(video.getCourseId());
        newVideo.setChapterName(video.getChapterName());

        return newVideo;
    }


    @Override
    public List<CachedVideo> downloadVideoToTransferList(List<DownLoadVideo> video) {
        // A null or empty input gives an empty list, and each element goes through
        // downloadVideoToTransferBean in order.
        List<CachedVideo> videoList = new ArrayList<CachedVideo>();

        if (video != null && video.size() > 0) {
            for (DownLoadVideo tempvideo : video) {
                CachedVideo tempcache = downloadVideoToTransferBean(tempvideo);
                videoList.add(tempcache);
            }
        }

        return videoList;
    }


    /**
     * Field-by-field copy used by every getDownloadedVideo overload; video must not be null.
     */
    public CachedVideo downloadVideoToTransferBean(DownLoadVideo video) {
        CachedVideo newcache = new CachedVideo();

        newcache.setChapterId(video.getChapterId());
        newcache.setVideoType(video.getVideoType());
        newcache.setVideoSize(video.getVideoSize());
        newcache.setVideoPath(video.getVideoPath());
        newcache.setVideoLength(video.getVideoLength());
        newcache.setUserId(video.getUserId());
        newcache.setTitle(video.getTitle());
        newcache.setStudyNum(video.getStudyNum());
        newcache.setSkuId(video.getSkuId());
        newcache.setIsSavedSD(video.getIsSavedSD());
        newcache.setMyChapterId(video.getMyChapterId());
        newcache.setLecturePath(video.getLecturePath());
        newcache.setId(video.getId());
        newcache.setFilePath(video.getFilePath());
        newcache.setFileLength(video.getFileLength());
        newcache.setDuiaId(video.getDuiaId());
        newcache.setDownloadState(video.getDownloadState());
        newcache.setDiccodeName(video.getDiccodeName());
        newcache.setDiccodeId(video.getDiccodeId());
        newcache.setCoursePicPath(video.getCoursePicPath());
        newcache.setCourseId(video.getCourseId());
        newcache.setChapterName(video.getChapterName());

        return newcache;
    }

}
