/*
 * Central helper for the video module, used through a lazily created shared instance plus static
 * methods. It stores settings and login state in shared preferences and in a single user record
 * with primary key 1. It also opens the player, cache and download screens and sends local
 * broadcasts to the host app. Most methods read or update that user record through
 * UserVideoInfoDao, so setUserVideoInfo or resetLoginMsg must run before play, download and
 * broadcast methods can find a user and its broadcast action. Playback entry points look up the
 * latest play record, turn its percentage progress into a millisecond resume position with
 * getVideposition, and start the player activity. Video URLs are fetched with RxJava and retried
 * once on the other line, tracked by the isCutLine field.
 */
package com.evdanix.video.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.onlineconfig.api.OnlineConfigManager;
import com.evdanix.video.NewVideoPlayActivity;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.api.VideoConstans;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.Chapters;
import com.evdanix.video.bean.Course;
import com.evdanix.video.bean.DownLoadCourse;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.bean.DuiaCourseBean;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.LectureNotes;
import com.evdanix.video.bean.NormalShareInfo;
import com.evdanix.video.bean.UploadBean;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.cache.NewCacheActivity;
import com.evdanix.video.cache.NewHasCacheActivity;
import com.evdanix.video.db.ChapterLectureDao;
import com.evdanix.video.db.DownLoadCourseDao;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.db.PlayStateDao;
import com.evdanix.video.db.UploadBeanDao;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.video.download.NewDownloadActivity;
import com.evdanix.video.http.HttpServer;
import com.evdanix.video.ijk.LandIjkVideoView;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import common.DeviceUtils;
import session.UserSession;

import callback.VideoUrlCallback;

import videoid.VideoIdUrlBean;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频功能工具类
 */
public class VideoUtils {

    /**
     * Shared instance created by getInstence and cleared by recoverInstence; because it is public
     * and static, any class can read or replace it directly.
     */
    public static VideoUtils vUtils;
    /**
     * Preference key shared by setShareIconUrl, getShareIconUrl and init, so the icon written by
     * either writer is what getShareIconUrl returns.
     */
    public static final String SHARE_ICON_URL_KEY = "share_icon";

    /**
     * 设置分享图标
     */
    public static void setShareIconUrl(String shareIconUrl) {
        ShareUtil.saveStringData(ApplicationsHelper.context(), SHARE_ICON_URL_KEY, shareIconUrl);
    }

    /**
     * Returns an empty string until an icon has been saved through setShareIconUrl or init.
     */
    public static String getShareIconUrl() {
        return ShareUtil.getStringData(ApplicationsHelper.context(), SHARE_ICON_URL_KEY, "");
    }

    /**
     * 设置RI SignKey
     */
    public static void setRISignKey(Context context, String updateSignkey) {
        ShareUtil.saveStringData(context, "signkey", updateSignkey);
    }

    /**
     * Lazy creation without locking: the first call builds the instance and later calls return it
     * until recoverInstence sets it back to null, after which a fresh instance, with isCutLine
     * false again, is built.
     */
    public static VideoUtils getInstence() {
        if (null == vUtils) {
            vUtils = new VideoUtils();
        }
        return vUtils;
    }

    /**
     * Drops the DAO singletons for video lists, user info, lecture notes and play state, then this
     * instance, so the next getInstence call and the next DAO lookups start from new objects.
     */
    public static void recoverInstence() {
        //具体对象全部回收
        VideoListDao.recoverInstence();//回收视频数据
        UserVideoInfoDao.recoverInstence();//回收用户信息表
        ChapterLectureDao.recoverInstence();//回收课件笔账
        PlayStateDao.recoverInstence();//回收播放记录
        vUtils = null;//回收工具类
    }

    /**
     * Copies the given download videos into the video table, then makes sure each one has a parent
     * course row. A video with diccodeId above zero is grouped by diccodeId, otherwise by
     * courseId, and a row is added only when none exists for that key, so ten videos sharing
     * diccodeId 5 yield one course row. Only the diccodeId branch also sets the row id to the
     * course id.
     */
    @Deprecated
    public void initDBdata(List<DownLoadVideo> list) {
        DownLoadVideoDao downLoadVideoDao = new DownLoadVideoDao(ApplicationsHelper.context());
        DownLoadCourseDao downLoadCourseDao = new DownLoadCourseDao(ApplicationsHelper.context());
        downLoadVideoDao.copyData(list);
        for (DownLoadVideo video : list) {
            if (video.getDiccodeId() > 0) {
                if (!downLoadCourseDao.findBoolean(video.getDiccodeId())) {

                    DownLoadCourse course = new DownLoadCourse();
                    course.setDiccodeId(video.getDiccodeId());
                    course.setCourseId(video.getCourseId());
                    course.setSkuId(video.getSkuId());
                    course.setDiccodeName(video.getDiccodeName());
                    course.setPicpath(video.getCoursePicPath());
                    course.setId(video.getCourseId());
                    downLoadCourseDao.add(course);
                }
            } else {
                if (!downLoadCourseDao.findBooleanByCourseId(video.getCourseId())) {

                    DownLoadCourse course = new DownLoadCourse();
                    course.setDiccodeId(video.getDiccodeId());
                    course.setCourseId(video.getCourseId());
                    course.setSkuId(video.getSkuId());
                    course.setDiccodeName(video.getDiccodeName());
                    course.setPicpath(video.getCoursePicPath());
                    downLoadCourseDao.add(course);
                }
            }

        }
    }

    /**
     * Defaults to 1 when no version was stored; init and setVersion write it.
     */
    public int getVersion() {
        return ShareUtil.getIntegerData(ApplicationsHelper.context(), "video_version", 1);
    }

    public void setVersion(int version) {
        ShareUtil.saveIntegerData(ApplicationsHelper.context(), "video_version", version);
    }

    /**
     * Defaults to 2 until setAppType or init stores a value.
     */
    public int getAppType() {
        return ShareUtil.getIntegerData(ApplicationsHelper.context(), "video_apptype", 2);
    }

    public void setAppType(int appType) {
        ShareUtil.saveIntegerData(ApplicationsHelper.context(), "video_apptype", appType);
    }

    /**
     * Kept under its own preference key, separate from getAppType, and also defaulting to 2.
     */
    public int getBookAppType() {
        return ShareUtil.getIntegerData(ApplicationsHelper.context(), "video_bookapptype", 2);
    }

    public void setBookAppType(int appType) {
        ShareUtil.saveIntegerData(ApplicationsHelper.context(), "video_bookapptype", appType);
    }

    /**
     * 登录信息存储
     */
    public void setLogin(boolean isTest) {
        // Copies the current session's user id, VIP flag and password into the stored user record;
        // the user id is narrowed to int for the record.
        resetLoginMsg((int) UserSession.getUserId(), UserSession.isVip(), isTest, UserSession
                .getPassword());
    }

    /**
     * 退出登录
     */
    public void quietLogin() {
        // Writes user id 0, no VIP, no test flag and an empty password into the same record, so
        // code that checks getUserId() <= 0, such as isAllowDown, treats the user as logged out.
        resetLoginMsg(0, false, false, "");
    }

    /**
     * Order matters: the user record is written first, then the upload manager gets the new user
     * id before play history is uploaded and downloaded, and finally any pending book purchase is
     * announced.
     */
    public void loginVideo(boolean isTest) {
        setLogin(isTest);
        //更新上传与下载里面的userid
        UploadServiceManager.getUploadManager(ApplicationsHelper.context()).updateUploadUserId((int) UserSession.getUserId());
        UploadServiceManager.getUploadManager(ApplicationsHelper.context()).uploadVideoHistory((int) UserSession.getUserId());
        UploadServiceManager.getUploadManager(ApplicationsHelper.context()).downloadVideoHistory((int) UserSession.getUserId(), null);
        sendBookLoginPayBroadcast();
    }

    /**
     * Announces a book purchase saved under "videoBookComId" before login. The key is emptied
     * before the broadcast is sent, so each saved id is announced at most once; with nothing
     * saved, nothing is sent.
     */
    private void sendBookLoginPayBroadcast() {
        String payBookComId = ShareUtil.getStringData(ApplicationsHelper.context(), "videoBookComId", "");
        if (!TextUtils.isEmpty(payBookComId)) {
            ShareUtil.saveStringData(ApplicationsHelper.context(), "videoBookComId", "");//每次用过就要置空
            Intent intent = new Intent();
            // Uses the same package-scoped action as sendBookWxPayBroadcast, so one receiver gets
            // both; this one also carries the book id.
            intent.setAction(ApplicationsHelper.context().getPackageName() + ".book.wxpay");
            intent.putExtra("result", 5);//支付成功
            intent.putExtra("bookComId", payBookComId);
            LocalBroadcastManager.getInstance(ApplicationsHelper.context()).sendBroadcast(intent);
        }
    }

    /**
     * Sends a bare book payment result on the package-scoped action; the result code is passed
     * through unchanged and no book id is attached.
     */
    public static void sendBookWxPayBroadcast(Context context, int result) {
        Intent intent = new Intent();
        intent.setAction(context.getPackageName() + ".book.wxpay");
        intent.putExtra("result", result);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Updates only the login fields of the single user record, creating it with id 1 when none
     * exists, so course and cache settings already stored in the record are kept.
     */
    public void resetLoginMsg(int userId, boolean isVip, boolean isTest,
                              String zhiCode) {
        UserVideoInfo userVideoInfo = UserVideoInfoDao.getInstence().getUser
                (ApplicationsHelper.context());
        if (userVideoInfo == null) {
            userVideoInfo = new UserVideoInfo();
            userVideoInfo.setId(1l);//主键设置为1
        }
        userVideoInfo.setPassword(zhiCode);
        userVideoInfo.setUserId(userId);
        userVideoInfo.setVipUser(isVip);
        userVideoInfo.setDeleteBaoban(isTest);
        UserVideoInfoDao.getInstence().setUser(ApplicationsHelper.context(),
                userVideoInfo);
    }

    /**
     * Read back by isAlreadyFocusOnLp, which returns false until this has stored a value.
     */
    public void setAlreadyFocusOnLp(boolean isAlreadyFocusOn) {
        ShareUtil.saveBooleanData(ApplicationsHelper.context(), "is_already_focus_on_lp", isAlreadyFocusOn);
    }

    public boolean isAlreadyFocusOnLp() {
        return ShareUtil.getBooleanData(ApplicationsHelper.context(), "is_already_focus_on_lp", false);
    }

    /**
     * Defaults to false; init and setVipXn write it.
     */
    public boolean getVipXn() {
        return ShareUtil.getBooleanData(ApplicationsHelper.context(), "vipxn", false);
    }

    public void setVipXn(boolean vipxn) {
        ShareUtil.saveBooleanData(ApplicationsHelper.context(), "vipxn", vipxn);
    }

    /**
     * Both single-id overloads hand the ids to StartActivityUtils with the application context and
     * NewVideoPlayActivity, without reading any play record here.
     */
    public void startPlayVideo(long lectureId) {
        StartActivityUtils.toPlayVideo(ApplicationsHelper.context(), NewVideoPlayActivity.class, lectureId);
    }

    public void startPlayVideo(long lectureId, long chapterId) {
        StartActivityUtils.toPlayVideo(ApplicationsHelper.context(), NewVideoPlayActivity.class, lectureId, chapterId);
    }

    /**
     * Stores the passed info into the user record, re-reads it and shows a toast if that fails.
     * With a lecture id, it resumes that lecture from its latest play record. Without one, it
     * looks up the latest record for the info's dicCodeId and courseId: when none is found it
     * plays the first lecture of the first chapter, or opens the player with no lecture when no
     * chapter exists; a found record reopens that lecture at its own saved position.
     */
    public void startPlayVideo(UserVideoInfo userVideoInfo, long lectureId) {
        setUserVideoInfo(userVideoInfo, ApplicationsHelper.context());
        UserVideoInfo userInfo = UserVideoInfoDao.getInstence().getUser(ApplicationsHelper.context());
        // Playback starts only when the stored record can be read back after setUserVideoInfo.
        if (userInfo == null) {
            Toast.makeText(ApplicationsHelper.context(), "初始化失败！", Toast.LENGTH_LONG)
                    .show();
        } else {
            //*******播放记录	Start************
            if (lectureId > 0) {//有课件id
                // Looks up by lecture id and the passed user id; lectureId is narrowed to int for
                // this query.
                UploadBean uploadBean = UploadBeanDao.getInstance().findLastOneByLectureId(ApplicationsHelper.context(), (int) lectureId, userVideoInfo.getUserId());
                if (uploadBean == null) {
                    //没有课件播放记录，直接播放课件
                    StartActivityUtils.toPLayVideo(ApplicationsHelper.context(), VideoPlayActivity.class, lectureId, null
                            , 0l);
                } else {
                    //有课件播放记录，
                    int lastPlayTime = getVideposition(uploadBean);
                    // The resume time comes from the record's own videoLength and progress; for
                    // example length "600" and progress "50" give 300 s, passed as 300000 ms.
                    StartActivityUtils.toPLayVideo(ApplicationsHelper.context(), VideoPlayActivity.class, lectureId, null,
                            lastPlayTime);
                }
            } else { //无课件id
                List<Integer> ids = new ArrayList<>();
                // Both the dictionary code id and the course id are passed to the course lookup.
                ids.add(userVideoInfo.getDicCodeId());
                ids.add(userVideoInfo.getCourseId());
                UploadBean uploadBean = UploadBeanDao.getInstance().findLastOneByCourseId(ApplicationsHelper.context(), ids, userVideoInfo.getUserId());
                if (uploadBean == null) {
                    //没有课件播放记录，播放第一章的第一个课件
                    Chapters chaptersFirstId = VideoListDao.getInstence(ApplicationsHelper.context()).getChapterIdByCourseId(ApplicationsHelper.context(), userVideoInfo);
                    if (chaptersFirstId != null) {
                        ArrayList<Lecture> lectures = VideoListDao.getInstence(ApplicationsHelper.context()).getLectureByChapterId(ApplicationsHelper.context(), chaptersFirstId.getId());
                        // An empty or null lecture list passes a null lecture, so the player opens
                        // without a chosen lecture.
                        StartActivityUtils.toPLayVideo(ApplicationsHelper.context(), VideoPlayActivity.class, null, 0l, lectures != null && lectures.size() > 0 ? lectures.get(0) : null, null, 0l);
                    } else {
                        StartActivityUtils.toPLayVideo(ApplicationsHelper.context(), VideoPlayActivity.class, null, 0l, null, null, 0l);
                    }

                } else {
                    //有课件播放记录，
                    //查找最后播放的课件
                    Lecture openLecture = VideoListDao.getInstence(ApplicationsHelper.context()).getLectureByLectureId(ApplicationsHelper.context(), uploadBean.getLectureId());
                    // The lecture is reloaded from the video list so its chapter id and
                    // videoLength are available; if it is not found, the player is opened with the
                    // non-positive lectureId and no resume time.
                    if (openLecture != null) {
                        //查找该课件的播放记录
                        UploadBean upload = UploadBeanDao.getInstance().findUploadBeanByLectureId(openLecture.getId(), userVideoInfo.getUserId(), ApplicationsHelper.context());
                        // This overload returns 0 for progress "100", so a finished lecture
                        // restarts from the beginning instead of at its end.
                        int lastPlayTime = getVideposition(openLecture, upload);
                        StartActivityUtils.toPLayVideo(ApplicationsHelper.context(), VideoPlayActivity.class, null, openLecture.getChapterId(), openLecture, null,
                                lastPlayTime);
                    } else {
                        StartActivityUtils.toPLayVideo(ApplicationsHelper.context(), VideoPlayActivity.class, lectureId, null, 0l);
                    }

                }

            }
            //*******播放记录	END************
        }
    }

    /**
     * Same flow as the long overload, with an ad title passed to the player; a null title becomes
     * "视频", but only in the two branches that pass a title.
     */
    public void startPlayVideo(UserVideoInfo userVideoInfo, int lectureId, String adTitle) {
        setUserVideoInfo(userVideoInfo, ApplicationsHelper.context());
        UserVideoInfo userInfo = UserVideoInfoDao.getInstence().getUser(ApplicationsHelper.context());
        if (userInfo == null) {
            Toast.makeText(ApplicationsHelper.context(), "初始化失败！", Toast.LENGTH_LONG)
                    .show();
        } else {
            //*******播放记录	Start************
            if (lectureId > 0) {//有课件id
                UploadBean uploadBean = UploadBeanDao.getInstance().findLastOneByLectureId(ApplicationsHelper.context(), lectureId, userVideoInfo.getUserId());
                if (uploadBean == null) {
                    //没有课件播放记录，直接播放课件
                    StartActivityUtils.toPLayVideo(ApplicationsHelper.context(), VideoPlayActivity.class, lectureId, null
                            , 0l);
                } else {
                    //有课件播放记录，
                    int lastPlayTime = getVideposition(uploadBean);
                    StartActivityUtils.toPLayVideo(ApplicationsHelper.context(), VideoPlayActivity.class, lectureId, null,
                            lastPlayTime);
                }
            } else { //无课件id
                List<Integer> ids = new ArrayList<>();
                ids.add(userVideoInfo.getDicCodeId());
                ids.add(userVideoInfo.getCourseId());
                UploadBean uploadBean = UploadBeanDao.getInstance().findLastOneByCourseId(ApplicationsHelper.context(), ids, userVideoInfo.getUserId());
                if (uploadBean == null) {
                    //没有课件播放记录，播放第一章的第一个课件
                    Chapters chaptersFirstId = VideoListDao.getInstence(ApplicationsHelper.context()).getChapterIdByCourseId(ApplicationsHelper.context(), userVideoInfo);
                    if (chaptersFirstId != null) {
                        ArrayList<Lecture> lectures = VideoListDao.getInstence(ApplicationsHelper.context()).getLectureByChapterId(ApplicationsHelper.context(), chaptersFirstId.getId());
                        if (adTitle == null){
                            adTitle="视频";
                        }
                        // Passes chapter id 0 together with the first lecture of the first
                        // chapter.
                        StartActivityUtils.toPLayVideo(ApplicationsHelper.context(), VideoPlayActivity.class, 0L, lectures != null && lectures.size() > 0 ? lectures.get(0) : null, null, 0L, adTitle);
                    } else {
                        StartActivityUtils.toPLayVideo(ApplicationsHelper.context(), VideoPlayActivity.class, null, 0l, null, null, 0l);
                    }

                } else {
                    //有课件播放记录，
                    //查找最后播放的课件
                    Lecture openLecture = VideoListDao.getInstence(ApplicationsHelper.context()).getLectureByLectureId(ApplicationsHelper.context(), uploadBean.getLectureId());
                    if (openLecture != null) {
                        //查找该课件的播放记录
                        UploadBean upload = UploadBeanDao.getInstance().findUploadBeanByLectureId(openLecture.getId(), userVideoInfo.getUserId(), ApplicationsHelper.context());
                        int lastPlayTime = getVideposition(openLecture, upload);
                        if (adTitle == null){
                            adTitle="视频";
                        }
                        StartActivityUtils.toPLayVideo(ApplicationsHelper.context(),VideoPlayActivity.class, openLecture.getChapterId(), openLecture, null,
                                (long) lastPlayTime, adTitle);
                    } else {
                        StartActivityUtils.toPLayVideo(ApplicationsHelper.context(), VideoPlayActivity.class, lectureId, null, 0l);
                    }

                }

            }
            //*******播放记录	END************
        }
    }

    /**
     * 启动方法
     *
     * @param context       当前Activity
     * @param userVideoInfo 用户视频信息
     * @param lectureId     课件id
     * @param adTitle       标题，为空时使用"视频"
     * @param view          跳转动画参数
     */
    @Deprecated
    public void startPlayVideo(Activity context, UserVideoInfo
            userVideoInfo, int lectureId, String adTitle, View view) {
        // Unlike the other overloads, this one uses the given activity as context for every lookup
        // and launch and passes the view along for the transition.
        setUserVideoInfo(userVideoInfo, context);
        UserVideoInfo userInfo = UserVideoInfoDao.getInstence().getUser(context);
        if (userInfo == null) {
            Toast.makeText(context, "初始化失败！", Toast.LENGTH_LONG)
                    .show();
        } else {
            //*******播放记录	Start************
            if (lectureId > 0) {//有课件id
                UploadBean uploadBean = UploadBeanDao.getInstance().findLastOneByLectureId(context, lectureId, userVideoInfo.getUserId());
                if (uploadBean == null) {
                    //没有课件播放记录，直接播放课件
                    StartActivityUtils.toPLayVideo(context, VideoPlayActivity.class, (long) lectureId, null
                            , 0l);
                } else {
                    //有课件播放记录，
                    int lastPlayTime = getVideposition(uploadBean);
                    StartActivityUtils.toPLayVideo(context, VideoPlayActivity.class, (long) lectureId, null,
                            lastPlayTime);
                }
            } else { //无课件id
                List<Integer> ids = new ArrayList<>();
                // Only the course id goes into this lookup, while the other two record-based
                // overloads also pass the dictionary code id.
                ids.add(userVideoInfo.getCourseId());
                UploadBean uploadBean = UploadBeanDao.getInstance().findLastOneByCourseId(context, ids, userVideoInfo.getUserId());
                if (uploadBean == null) {
                    //没有课件播放记录，播放第一章的第一个课件
                    Chapters chaptersFirstId = VideoListDao.getInstence(context).getChapterIdByCourseId(context, userVideoInfo);
                    if (chaptersFirstId != null) {
                        ArrayList<Lecture> lectures = VideoListDao.getInstence(context).getLectureByChapterId(context, chaptersFirstId.getId());
                        if (adTitle == null) {
                            adTitle = "视频";
                        }
                        StartActivityUtils.toPLayVideo(context, VideoPlayActivity.class, 0l, lectures != null && lectures.size() > 0 ? lectures.get(0) : null, null, 0l, adTitle, view);
                    } else {
                        StartActivityUtils.toPLayVideo(context, VideoPlayActivity.class, null, 0l, null, null, 0l, view);
                    }

                } else {
                    //有课件播放记录，
                    //查找最后播放的课件
                    Lecture openLecture = VideoListDao.getInstence(context).getLectureByLectureId(context, uploadBean.getLectureId());
                    if (openLecture != null) {
                        //查找该课件的播放记录
                        UploadBean upload = UploadBeanDao.getInstance().findUploadBeanByLectureId(openLecture.getId(), userVideoInfo.getUserId(), context);
                        int lastPlayTime = getVideposition(openLecture, upload);
                        if (adTitle == null) {
                            adTitle = "视频";
                        }
                        StartActivityUtils.toPLayVideo(context, VideoPlayActivity.class, openLecture.getChapterId(), openLecture, null,
                                (long) lastPlayTime, adTitle, view);
                    } else {
                        StartActivityUtils.toPLayVideo(context, VideoPlayActivity.class, lectureId, null, 0l, view);
                    }

                }

            }
            //*******播放记录	END************
        }
    }

    /**
     * Merges the passed info into the single stored record rather than replacing it: user id and
     * course settings come from videoInfo, while password and VIP flag come from UserSession and
     * rskuId from DeviceUtils. The record is read with the application context but written with
     * the given one.
     */
    public void setUserVideoInfo(UserVideoInfo videoInfo, Context context) {

        UserVideoInfo userInfo = UserVideoInfoDao.getInstence().getUser(ApplicationsHelper.context());
        if (userInfo == null) {
            userInfo = new UserVideoInfo();
            userInfo.setId(1l);//主键设置为1
        }
        userInfo.setUserId(videoInfo.getUserId());
        userInfo.setPassword(UserSession.getPassword());
        userInfo.setShowChapterName(videoInfo.getShowChapterName());
        userInfo.setIsAllowDownload(videoInfo.getIsAllowDownload());
        userInfo.setIsVipCourse(videoInfo.getIsVipCourse());
        // A course id of 0 or less keeps the previously stored course, so callers can update the
        // other fields without clearing it.
        if (videoInfo.getCourseId() > 0)
            userInfo.setCourseId(videoInfo.getCourseId());
        userInfo.setSkuId(videoInfo.getSkuId());
        userInfo.setRskuId((int) DeviceUtils.getSkuId(context));
        userInfo.setVipUser(UserSession.isVip());
        userInfo.setWebViewType(videoInfo.getWebViewType());
        userInfo.setIsAdVipState(videoInfo.getIsAdVipState());
        userInfo.setIsAdVideoBook(videoInfo.getIsAdVideoBook());
        UserVideoInfoDao.getInstence().setUser(context, userInfo);
    }

    /**
     * Backed by the same preference that allowCacheVoluntary writes and isCacheSelf reads; false
     * by default.
     */
    public boolean getStartCache() {
        return ShareUtil.getBooleanData(ApplicationsHelper.context(), "is_start_cache", false);
    }

    public void setStartCache(boolean iscache) {
        ShareUtil.saveBooleanData(ApplicationsHelper.context(), "is_start_cache", iscache);
    }

    /**
     * Writes the auto-cache choice to both the user record and the is_start_cache preference,
     * keeping the two in step; changing only one would let getStartCache and the record disagree.
     */
    public void allowCacheVoluntary(boolean iscache) {
        UserVideoInfo userVideoInfo = UserVideoInfoDao.getInstence().getUser
                (ApplicationsHelper.context());
        if (userVideoInfo == null) {
            userVideoInfo = new UserVideoInfo();
            userVideoInfo.setId(1l);//主键设置为1
        }
        userVideoInfo.setAllowAutoCache(iscache);
        setStartCache(iscache);
        UserVideoInfoDao.getInstence().setUser(ApplicationsHelper.context(),
                userVideoInfo);
    }

    /**
     * Preference mirrored by allow234GCache; false by default.
     */
    public boolean get234gCache() {
        return ShareUtil.getBooleanData(ApplicationsHelper.context(), "is_start_234cache", false);
    }

    public void set234gCache(boolean iscache) {
        ShareUtil.saveBooleanData(ApplicationsHelper.context(), "is_start_234cache", iscache);
    }

    /**
     * Same double write as allowCacheVoluntary, for the 234G setting: the record field and the
     * is_start_234cache preference.
     */
    public void allow234GCache(boolean iscache) {
        UserVideoInfo userVideoInfo = UserVideoInfoDao.getInstence().getUser
                (ApplicationsHelper.context());
        if (userVideoInfo == null) {
            userVideoInfo = new UserVideoInfo();
            userVideoInfo.setId(1l);//主键设置为1
        }
        userVideoInfo.setAllow234GCache(iscache);
        set234gCache(iscache);
        UserVideoInfoDao.getInstence().setUser(ApplicationsHelper.context(),
                userVideoInfo);
    }

    /**
     * Stores the chosen cache position in the user record and mirrors it as a boolean download
     * choice: position 1 sets it true, any other value, such as 0 or 2, sets it false.
     */
    public void setCachePosition(int position) {
        UserVideoInfo userVideoInfo = UserVideoInfoDao
                .getInstence().getUser(ApplicationsHelper.context());
        if (userVideoInfo == null) {
            userVideoInfo = new UserVideoInfo();
            userVideoInfo.setId(1l);// 主键设置为1
        }
        if (position == 1) {
            GetSharesUtils.setDownloadChoose(ApplicationsHelper.context(), true);
        } else {
            GetSharesUtils.setDownloadChoose(ApplicationsHelper.context(), false);
        }

        userVideoInfo.setCachePosition(position);
        UserVideoInfoDao.getInstence().setUser(ApplicationsHelper.context(),
                userVideoInfo);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
     * context, which has no task of its own.
     */
    public void goToHasCacheActivity(int diccodeId) {

        Intent intent = new Intent(ApplicationsHelper.context(), NewHasCacheActivity.class);
        intent.putExtra("diccodeId", diccodeId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationsHelper.context().startActivity(intent);
    }

    /**
     * Sends courseId and skuId in addition to the diccodeId extra of the single-argument overload.
     */
    public void goToHasCacheActivity(int diccodeId, int courseId, int skuId) {

        Intent intent = new Intent(ApplicationsHelper.context(), NewHasCacheActivity.class);
        intent.putExtra("diccodeId", diccodeId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("skuId", skuId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationsHelper.context().startActivity(intent);
    }

    /**
     * The user record is written before the cache activity starts, so the record already holds
     * this info when the screen opens.
     */
    public void goToCacheActivity(UserVideoInfo videoInfo) {
        setUserVideoInfo(videoInfo, ApplicationsHelper.context());
        Intent intent = new Intent(ApplicationsHelper.context(), NewCacheActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationsHelper.context().startActivity(intent);
    }

    public void goToDownloadActivity() {
        Intent intent = new Intent(ApplicationsHelper.context(), NewDownloadActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ApplicationsHelper.context().startActivity(intent);
    }

    /**
     * Sets the static API type and version code in VideoConstans and persists app type, version,
     * VIP flag and share icon. initVideoApiUrl reads VideoConstans.appUrlType, so the API type
     * must be set before it runs.
     */
    @Deprecated
    public void init(int apiUrl, int VersionCode, int appType, boolean vipXN, String shareIconUrl) {
        VideoConstans.appUrlType = apiUrl;
        VideoConstans.versionCode = VersionCode;
        setAppType(appType);
        setVersion(VersionCode);
        setVipXn(vipXN);
        ShareUtil.saveStringData(ApplicationsHelper.context(), SHARE_ICON_URL_KEY, shareIconUrl);
    }

    /**
     * 保存视频相关接口地址
     */
    public void initVideoApiUrl(String apiUrl, String tuUrl, String videoUrl, String configUrl) {
        // appUrlType 1 stores the API address under "api_duia_url", every other value under
        // "api_ruhang_url"; the other three addresses are stored the same way in both cases.
        if (VideoConstans.appUrlType == 1) {
            ShareUtil.saveStringData(ApplicationsHelper.context(), "api_duia_url", apiUrl);
        } else {
            ShareUtil.saveStringData(ApplicationsHelper.context(), "api_ruhang_url", apiUrl);
        }
        ShareUtil.saveStringData(ApplicationsHelper.context(), "api_tu_url", tuUrl);
        ShareUtil.saveStringData(ApplicationsHelper.context(), "api_duia_video_url", videoUrl);
        ShareUtil.saveStringData(ApplicationsHelper.context(), "api_config_url", configUrl);
    }


    /**
     * Returns whatever SQLiteUpdateUtils.updateVideoDB reports for the application database.
     */
    public boolean updateVideoSqlData() {
        return SQLiteUpdateUtils.updateVideoDB(ApplicationsHelper.context());
    }

    /**
     * @param uploadBean 播放记录
     * @return 返回曾经播放的进度 (单位毫秒)
     */
    public int getVideposition(UploadBean uploadBean) {
        // Returns 0 for a null record or an empty progress or length. A length containing a colon
        // is converted by SSXUtils.formatTurnSecond; any other length is read as whole seconds.
        // Non-numeric progress or length throws NumberFormatException from Float.valueOf or
        // Integer.parseInt.
        int lastPlayTime = 0;
        if (uploadBean != null && !TextUtils.isEmpty(uploadBean.getProgress())) {
            //progress为百分比，时间格式:formatTurnSecond(String videoLength) 返回s
            if (!TextUtils.isEmpty(uploadBean.getVideoLength())) {
                int lengthInt;
                float progressFloat;
                int timeNum;
                if (uploadBean.getVideoLength().contains(":")) {
                    lengthInt = (int) SSXUtils.formatTurnSecond(uploadBean.getVideoLength());
                    progressFloat = Float.valueOf(uploadBean.getProgress());
                    // Example: a converted length of 600 and progress 25.5 give 600 * 25.5 / 100 =
                    // 153.0, truncated to 153 seconds and returned as 153000 ms.
                    timeNum = (int) (lengthInt * progressFloat / 100);
                } else {
                    progressFloat = Float.valueOf(uploadBean.getProgress());
                    lengthInt = Integer.parseInt(uploadBean.getVideoLength());
                    timeNum = (int) (lengthInt * progressFloat / 100);
                }
                //时间结果转为毫秒
                lastPlayTime = timeNum * 1000;
                // Logged at error level on every successful conversion, with the raw inputs and
                // the result.
                Log.e("VideoUtils", "videoLength:" + uploadBean.getVideoLength() + " progress:" + uploadBean.getProgress()
                        + " videposition:" + lastPlayTime + " lectureId:" + uploadBean.getLectureId());
            }
        }
        return lastPlayTime;
    }

    /**
     * Delegates to UploadBeanDao.findByUserIdCount with the application context.
     */
    public int getStudyCount() {
        return UploadBeanDao.getInstance().findByUserIdCount(ApplicationsHelper.context());
    }

    /**
     * @param openLecture 课件
     * @param upload      播放记录
     * @return 返回曾经播放的进度 (单位毫秒)
     */
    public int getVideposition(Lecture openLecture, UploadBean upload) {

        // Same conversion as the record overload, but the length comes from the lecture, and a
        // progress of exactly "100" returns 0. Only that string is matched, so "100.0" still
        // converts, to the full length.
        int lastPlayTime = 0;
        if (openLecture != null && upload != null && !TextUtils.isEmpty(upload.getProgress()) && !upload.getProgress().equals("100")) {
            //progress为百分比，时间格式:formatTurnSecond(String videoLength) 返回s
            if (!TextUtils.isEmpty(openLecture.getVideoLength())) {
                int lengthInt;
                float progressFloat;
                int timeNum;
                if (openLecture.getVideoLength().contains(":")) {
                    lengthInt = (int) SSXUtils.formatTurnSecond(openLecture.getVideoLength());
                    progressFloat = Float.valueOf(upload.getProgress());
                    timeNum = (int) (lengthInt * progressFloat / 100);
                } else {
                    progressFloat = Float.valueOf(upload.getProgress());
                    lengthInt = Integer.parseInt(openLecture.getVideoLength());
                    // Example: length "120" and progress "99.5" give 120 * 99.5 / 100 = 119.4, so
                    // 119 s and 119000 ms.
                    timeNum = (int) (lengthInt * progressFloat / 100);
                }
                //时间结果转为毫秒
                lastPlayTime = timeNum * 1000;
                Log.e("VideoUtils", "videoLength:" + openLecture.getVideoLength() + " progress:" + upload.getProgress()
                        + " videposition:" + lastPlayTime + " lectureId:" + openLecture.getId());
            }
        }
        return lastPlayTime;
    }

    /**
     * @param openLecture      课件
     * @param commPlayProgress 播放进度百分比
     * @return 返回曾经播放的进度 (单位毫秒)
     */
    public int getVideposition(Lecture openLecture, int commPlayProgress) {

        // Takes the percentage as an int and reads openLecture without a null check, so callers
        // must pass a lecture; an empty length gives 0. For example, length "300" at 40 gives 120
        // s, returned as 120000 ms.
        int lastPlayTime = 0;
        //progress为百分比，时间格式:formatTurnSecond(String videoLength) 返回s
        if (!TextUtils.isEmpty(openLecture.getVideoLength())) {
            int lengthInt;
            float progressFloat;
            int timeNum;
            if (openLecture.getVideoLength().contains(":")) {
                lengthInt = (int) SSXUtils.formatTurnSecond(openLecture.getVideoLength());
                progressFloat = commPlayProgress;
                timeNum = (int) (lengthInt * progressFloat / 100);
            } else {
                progressFloat = commPlayProgress;
                lengthInt = Integer.parseInt(openLecture.getVideoLength());
                timeNum = (int) (lengthInt * progressFloat / 100);
            }
            //时间结果转为毫秒
            lastPlayTime = timeNum * 1000;
            Log.e("VideoUtils", "videoLength:" + openLecture.getVideoLength() + " progress:" + commPlayProgress
                    + " videposition:" + lastPlayTime + " lectureId:" + openLecture.getId());
        }

        return lastPlayTime;
    }

    public int getVideposition(String commPlayProgress, String lengthString) {

        // String-only variant without logging: an empty or null string on either side gives 0,
        // otherwise the same conversion, e.g. progress "10" of length "900" gives 90 s and 90000
        // ms.
        int lastPlayTime = 0;
        if (!TextUtils.isEmpty(commPlayProgress) && !TextUtils.isEmpty(lengthString)) {
            //progress为百分比，时间格式:formatTurnSecond(String videoLength) 返回s
            int lengthInt;
            float progressFloat;
            int timeNum;
            if (lengthString.contains(":")) {
                lengthInt = (int) SSXUtils.formatTurnSecond(lengthString);
                progressFloat = Float.valueOf(commPlayProgress);
                timeNum = (int) (lengthInt * progressFloat / 100);
            } else {
                progressFloat = Float.valueOf(commPlayProgress);
                lengthInt = Integer.parseInt(lengthString);
                timeNum = (int) (lengthInt * progressFloat / 100);
            }
            //时间结果转为毫秒
            lastPlayTime = timeNum * 1000;
        }

        return lastPlayTime;
    }

    /**
     * Each broadcast overload sends nothing when no user record exists and takes its action from
     * the record's broadcast action; the menu code always travels under the "broadcastMeun" key.
     */
    public void sendBroadCastToApp(int broadcastMenu, String adBannerUrl) {
        UserVideoInfo userVideoInfo = UserVideoInfoDao.getInstence().getUser(ApplicationsHelper.context());
        if (userVideoInfo != null) {
            Intent intent = new Intent();
            intent.setAction(userVideoInfo.getBroadCastAction());
            intent.putExtra("adbannerUrl", adBannerUrl);
            intent.putExtra("broadcastMeun", broadcastMenu);
            LocalBroadcastManager.getInstance(ApplicationsHelper.context()).sendBroadcast(intent);
        }
    }

    /**
     * Adds the ad classification to the same banner broadcast as the two-argument overload.
     */
    public void sendBroadCastToApp(int broadcastMenu, int adClassify, String adBannerUrl) {
        UserVideoInfo userVideoInfo = UserVideoInfoDao.getInstence().getUser(ApplicationsHelper.context());
        if (userVideoInfo != null) {
            Intent intent = new Intent();
            intent.setAction(userVideoInfo.getBroadCastAction());
            intent.putExtra("adclassify", adClassify);
            intent.putExtra("adbannerUrl", adBannerUrl);
            intent.putExtra("broadcastMeun", broadcastMenu);
            LocalBroadcastManager.getInstance(ApplicationsHelper.context()).sendBroadcast(intent);
        }
    }

    /**
     * @param broadcastMenu 广播类型
     */
    public void sendBroadCastToApp(int broadcastMenu) {
        UserVideoInfo userVideoInfo = UserVideoInfoDao.getInstence().getUser(ApplicationsHelper.context());
        if (userVideoInfo != null) {
            Intent intent = new Intent();
            intent.setAction(userVideoInfo.getBroadCastAction());
            intent.putExtra("broadcastMeun", broadcastMenu);
            LocalBroadcastManager.getInstance(ApplicationsHelper.context()).sendBroadcast(intent);
        }
    }

    /**
     * @param broadcastMenu 广播类型
     * @param videoName     视频名称
     * @param videoPicUrl   视频图片地址
     * @param position      位置
     */
    public void sendBroadCastToApp( int broadcastMenu,String videoName,String videoPicUrl,String position){
        // Fills skuId, xnId and courseId with 0, "" and 0, so menu 3 sent through this path
        // carries course id 0.
        sendBroadCastToApp(broadcastMenu,videoName,videoPicUrl,position,0,"",0);
    }

    /**
     * @param broadcastMenu 广播类型：3 分享，2、5 位置，11、12 优惠券，13 sku
     */
    public void sendBroadCastToApp(int broadcastMenu, String videoName, String videoPicUrl, String position, int skuId, String xnId, int courseId) {
        // Extras depend on the menu code: 1 sends only the code; 3 adds the course id and
        // null-safe name and picture; 2 or 5 add the position; 11 or 12 add xnId and the sku id as
        // "xnSku"; 13 adds skuId; any other code sends only the code. A null broadcast action
        // leaves the intent without an action.
        UserVideoInfo userVideoInfo = UserVideoInfoDao.getInstence().getUser(ApplicationsHelper.context());
        if (userVideoInfo != null) {
            Intent intent = new Intent();
            if (userVideoInfo.getBroadCastAction() != null) {
                intent.setAction(userVideoInfo.getBroadCastAction());
            }
            if (broadcastMenu != 1) {
                if (broadcastMenu == 3) {
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("videoName", videoName == null ? "" : videoName);
                    intent.putExtra("videoPicUrl", videoPicUrl == null ? "" : videoPicUrl);
                } else if (broadcastMenu == 2 || broadcastMenu == 5) {
                    intent.putExtra("position", position);
                } else if (broadcastMenu == 11 || broadcastMenu == 12) {
                    intent.putExtra("xnId", xnId);
                    intent.putExtra("xnSku", skuId);
                } else if (broadcastMenu == 13) {
                    intent.putExtra("skuId", skuId);
                }
            }
            intent.putExtra("broadcastMeun", broadcastMenu);
            LocalBroadcastManager.getInstance(ApplicationsHelper.context()).sendBroadcast(intent);
        }
    }

    /**
     * @param focusOnLpScene 关注学习计划的场景
     */
    public void sendFocusOnLPBroadCast(int focusOnLpScene) {
        // Fixed menu code 20 plus the scene; isAllowDown sends scene 3 when the user still has to
        // follow the learning planner.
        UserVideoInfo userVideoInfo = UserVideoInfoDao.getInstence().getUser(ApplicationsHelper.context());
        if (userVideoInfo != null) {
            Intent intent = new Intent();
            intent.setAction(userVideoInfo.getBroadCastAction());
            intent.putExtra("broadcastMeun", 20);
            intent.putExtra("focus_on_lp_scene",focusOnLpScene);
            LocalBroadcastManager.getInstance(ApplicationsHelper.context()).sendBroadcast(intent);
        }
    }

    /**
     * @param broadcastMenu 广播类型
     * @param watchposition 观看时间
     */
    public void sendBroadCastToApp(int broadcastMenu, int watchposition) {
        // The watch position goes under the key "videoWatchTIme", with that exact spelling.
        UserVideoInfo userVideoInfo = UserVideoInfoDao.getInstence().getUser(ApplicationsHelper.context());
        if (userVideoInfo != null) {
            Intent intent = new Intent();
            intent.setAction(userVideoInfo.getBroadCastAction());
            intent.putExtra("videoWatchTIme", watchposition);
            intent.putExtra("broadcastMeun", broadcastMenu);
            LocalBroadcastManager.getInstance(ApplicationsHelper.context()).sendBroadcast(intent);
        }
    }

    /**
     * @param broadcastMenu 广播类型，3 为分享
     * @param lectureId     课件id
     * @param courseId      课程id
     * @param skuId         skuId
     * @param appType       appType
     * @param shareInfo     分享信息
     */
    public void sendBroadCastToApp(int broadcastMenu, String videoName, String videoPicUrl, long lectureId, int courseId, int skuId, int appType, NormalShareInfo shareInfo) {
        // shareInfo is dereferenced only for menu 3, so it must be non-null for that code and may
        // be null for the others.
        UserVideoInfo userVideoInfo = UserVideoInfoDao.getInstence().getUser(ApplicationsHelper.context());
        if (userVideoInfo != null) {

            Intent intent = new Intent();
            if (userVideoInfo.getBroadCastAction() != null) {
                intent.setAction(userVideoInfo.getBroadCastAction());
            }
            if (broadcastMenu != 1) {
                //分享
                if (broadcastMenu == 3) {
                    intent.putExtra("videoName", videoName == null ? "" : videoName);
                    intent.putExtra("videoPicUrl", videoPicUrl == null ? "" : videoPicUrl);

                    // Builds the share link from txLink plus query parameters. A link without "?"
                    // gets "?courseId=", one ending in "?" gets "courseId=", and one with "?"
                    // elsewhere gets "&courseId=". With courseId 7, lectureId 8, skuId 9 and
                    // appType 2 the suffix is courseId=7&lectureId=8&skuId=9&appType=2; a null
                    // link yields just "?courseId=7&lectureId=8&skuId=9&appType=2".
                    StringBuilder builder = new StringBuilder();
                    builder.append(shareInfo.getTxLink() == null ? "" : shareInfo.getTxLink());
                    if (shareInfo.getTxLink() != null && shareInfo.getTxLink().contains("?")) {
                        if (shareInfo.getTxLink().endsWith("?")) {
                            builder.append("courseId=");
                        } else {
                            builder.append("&courseId=");
                        }
                    } else {
                        builder.append("?courseId=");
                    }
                    builder.append(courseId);
                    builder.append("&lectureId=");
                    builder.append(lectureId);
                    builder.append("&skuId=");
                    builder.append(skuId);
                    builder.append("&appType=");
                    builder.append(appType);
                    String otherUrl = builder.toString();

                    intent.putExtra("courseId", courseId);
                    intent.putExtra("otherUrl", otherUrl);
                    intent.putExtra("shareContent", shareInfo.getTxContent());
                    intent.putExtra("shareIcon", shareInfo.getTxUrl());
                    intent.putExtra("shareTitle", shareInfo.getTxTitle());
                    intent.putExtra("weiboContent", shareInfo.getWeiboContent());
                    intent.putExtra("weiboUrl", shareInfo.getWeiboLink());

                }
            }
            intent.putExtra("broadcastMeun", broadcastMenu);

            LocalBroadcastManager.getInstance(ApplicationsHelper.context()).sendBroadcast(intent);
        }
    }

    /**
     * 是否允许下载
     *
     * @return true 可下载，false 不可下载
     */
    public boolean isAllowDown(Context context, int diccodeID, int coureId) {
        // Checks in order: active network, stored user and course, the course's download switch,
        // then, only for courses that require login, login, following the learning planner when
        // the config asks for it, and VIP status. A refusal shows a toast or sends a broadcast,
        // but no network or a missing user or course returns false silently. The context parameter
        // is used only for the config lookup.
        ConnectivityManager connectivity = (ConnectivityManager) ApplicationsHelper.context()
                .getSystemService(Context
                        .CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            UserVideoInfo userVideoInfo = UserVideoInfoDao.getInstence().getUser(ApplicationsHelper.context());
            Course currentCourse = VideoListDao.getInstence(ApplicationsHelper.context())
                    .getCourseById(ApplicationsHelper.context(), diccodeID, coureId);
            if (currentCourse != null && userVideoInfo != null) {
                if (currentCourse.isAllowDownLoad()) {
                    if (currentCourse.isLoginOfDownload()) {
                        //是否登陆
                        if (userVideoInfo.getUserId() <= 0) {
                            // Not logged in: menu 14 is broadcast with the course id and the
                            // download is refused.
                            sendBroadCastToApp(14, null, null, "", 0, "", coureId);
                            return false;
                        }

                        // When the config requires following the learning planner, the VIP check
                        // runs only after the user is confirmed as following; otherwise the VIP
                        // check runs directly.
                        if (isConfigNeedFocusOnLearningPlanner(context)) {
                            //是否关注学习计划
                            if (VideoHelper.getInstance().isAlreadyFocusOn()) {
                                // VIP status blocks only when the record asks for the check; a
                                // record with isCheckvip false lets non-VIP users download.
                                if (userVideoInfo.isCheckvip() && !userVideoInfo.isVipUser()) {
                                    Toast.makeText(ApplicationsHelper.context(), "抱歉，非vip用户暂不提供下载", Toast.LENGTH_LONG).show();
                                    return false;
                                }
                            } else {
                                getInstence().sendFocusOnLPBroadCast(3);
                                return false;
                            }

                        } else {
                            //是否vip
                            if (userVideoInfo.isCheckvip() && !userVideoInfo.isVipUser()) {
                                Toast.makeText(ApplicationsHelper.context(), "抱歉，非vip用户暂不提供下载", Toast.LENGTH_LONG).show();
                                return false;
                            }
                        }

                    }
                    // Reached for downloadable courses that do not require login, or after every
                    // login-related check has passed.
                    return true;
                } else {
                    Toast.makeText(ApplicationsHelper.context(), "抱歉，暂不提供下载", Toast.LENGTH_LONG).show();
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 直播上传播放进度的间隔时间：默认2分钟
     */
    public int getVideoStep(Context context) {
        //动态配置
        String letStep = OnlineConfigManager.getInstance().getCachedValue(context, "living_step");
        // A non-empty config value is parsed as an int, and a non-numeric one throws
        // NumberFormatException; an empty one falls back to 2 * 60 = 120. isEmpty is called
        // directly, so getCachedValue has to return a non-null string.
        if (!letStep.isEmpty())
            return Integer.parseInt(letStep);
        else
            return 2 * 60;
    }

    /**
     * 视频自动缓存
     */
    public void isCacheSelf() {

        // Reads the is_start_cache preference directly. With auto-cache on and a Wi-Fi connection,
        // updateDowninginfos(0) is called; otherwise every download that queryAllDowninginfo(0)
        // returns goes to clickPauseAll, and any exception from that is only printed.
        boolean isCache = ShareUtil.getBooleanData(ApplicationsHelper.context
                (), "is_start_cache", false);
        if (isCache && SSXUtils.hasWifiConnection(ApplicationsHelper.context())) {
            // getInstance() runs before the static update call, so the download singleton exists
            // by then.
            VideoDownloadUtils.getInstance();
            VideoDownloadUtils.updateDowninginfos(0);
        } else {
            try {
                VideoDownloadUtils.getInstance().clickPauseAll
                        (VideoDownloadUtils
                                .queryAllDowninginfo(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Stores the step through LandIjkVideoView's static setter rather than in this class.
     */
    public void setClassVideoTongjiCallback(int step) {
        LandIjkVideoView.setTongjiStep(step);
    }

    /**
     * Picks the last entry in state 0 from all current download infos, since later matches
     * overwrite earlier ones; for states [0, 1, 0] the third entry wins. With no match or an empty
     * list it falls back to queryDownloding.
     */
    public DownloadInfoBean getCurrentDownLoadInfo() {
        DownloadInfoBean downloadInfoBean = null;
        List<DownloadInfoBean> list = VideoDownloadUtils.queryAllDowninginfo();
        if (list != null && list.size() > 0) {
            for (DownloadInfoBean downloadInfoBeans : list) {
                if (downloadInfoBeans.getStateInte() == 0) {
                    downloadInfoBean = downloadInfoBeans;
                }
            }
        }
        if (downloadInfoBean == null) {
            downloadInfoBean = VideoDownloadUtils.queryDownloding();
        }

        return downloadInfoBean;
    }

    /**
     * Builds one bean per stored download course, each paired with the downloaded video count for
     * its diccodeId; no stored courses gives an empty list.
     */
    public List<DuiaCourseBean> getCourseList() {
        List<DuiaCourseBean> beans = new ArrayList<>();
        List<DuiaCourseBean> newbeans = new ArrayList<>();
        DownLoadCourseDao downLoadCourseDao = new DownLoadCourseDao(ApplicationsHelper.context());
        DownLoadVideoDao videoDao = new DownLoadVideoDao(ApplicationsHelper.context());
        List<DownLoadCourse> courses = downLoadCourseDao.findAll();
        for (DownLoadCourse downLoadCourse : courses) {
            DuiaCourseBean testDuiaCourseBean = new DuiaCourseBean();
            testDuiaCourseBean.setCourse(downLoadCourse);
            testDuiaCourseBean.setNum(videoDao.findDownLoadNumByDiccodeId
                    (downLoadCourse.getDiccodeId()));
            beans.add(testDuiaCourseBean);
        }
        newbeans = beans;
        return newbeans;
    }

    /**
     * 清除所有的缓存笔记
     */
    public static void ClearCacheLectureNotes(Context mContext) {
        // Only notes with a cache path are touched: the file is deleted first, then the note's
        // row, so notes without a path stay in the table.
        List<LectureNotes> mlectureNotes = ChapterLectureDao.getInstence().getData(mContext);
        if (mlectureNotes != null) {
            for (LectureNotes lectureNotes : mlectureNotes) {
                String cachPath = lectureNotes.getCachPath();
                if (!TextUtils.isEmpty(cachPath)) {
                    FileUtils.deleteOneFile(cachPath);
                    ChapterLectureDao.getInstence().delSaveLectureNotes(mContext, lectureNotes);
                }
            }
        }
    }
    /**
     * 是否提示关注学习计划，动态配置
     */
    public boolean isConfigNeedFocusOnLearningPlanner(Context ctx) {
        // An empty or missing config value counts as "true"; only the exact string "true" enables
        // the prompt, so "TRUE" or "1" turn it off.
        String focusOnLp = OnlineConfigManager.getInstance().getCachedValue(ctx, "Pop_ups_test");
        if (StringUtil.isNullOrEmpty(focusOnLp))
            focusOnLp = "true";
        boolean flag = focusOnLp.equals("true");
        return flag;
    }

    /**
     * 是否有下载中的视频需要提示234g
     */
    public static boolean isDownVideoShow234Prompt(Context mContext) {
        // True whenever queryAllDowninginfo(0) returns at least one download.
        List<DownloadInfoBean> downloadInfoBeens = VideoDownloadUtils.queryAllDowninginfo(0);
        if (downloadInfoBeens != null && downloadInfoBeens.size() > 0) {
            return true;
        }
        return false;
    }

    public static void destroyVideoPlayer(Context mContext) {
        // Ends native profiling only when the isSetDataUrl preference is true, and ignores any
        // exception raised while doing so.
        try {
            if (ShareUtil.getBooleanData(mContext, "isSetDataUrl", false)) {
                IjkMediaPlayer.native_profileEnd();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 只有加载资源
     */
    public static void initVideoPlayer() {
        try {
            // Loads the native libraries once and starts profiling; catching Throwable also
            // absorbs errors such as UnsatisfiedLinkError, so a failed load does not crash the
            // caller.
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        } catch (Throwable e) {
        }
    }

    /**
     * 获取下载视频个数
     */
    public static int getDownloadVideoNum(Context ctx) {
        // Counts stored download rows. The result is the size of a second findAll, taken after
        // walking the first list once, and each row's file path must be non-null for the File
        // constructor.
        DownLoadVideoDao downloadVideoDao = new DownLoadVideoDao(ctx);
        List<DownLoadVideo> downloadVideoDaoAll = downloadVideoDao.findAll();
        for (DownLoadVideo downLoadedBean : downloadVideoDaoAll) {
            String filePath = downLoadedBean.getFilePath();
            File file = new File(filePath);
            if (!file.exists()) {
                downLoadedBean.getDownloadState().equals("true");
            }
        }
        List<DownLoadVideo> downloadVideoDaoAll2 = downloadVideoDao.findAll();
        int downloadVideoNum = downloadVideoDaoAll2.size();
        return downloadVideoNum;
    }

    /**
     * 是否已切换过线路
     */
    private boolean isCutLine = false;

    /**
     * Requests the video URLs for a line and type on an io thread and delivers results on the main
     * thread. State 0 hands the resource list to onSuccess. A non-zero state or a network error
     * retries once with the line flipped (1 becomes 2, any other value becomes 1), then reports
     * onFail. isCutLine is an instance field shared by every request through the same instance,
     * and a null response calls neither callback.
     */
    public void getHttpRequestVideoUrl(final Context mContext, final int videoLine, final int videoType, final String videoIdUrl, final VideoUrlCallback callBack) {
        HttpServer.getKeTangHttp(mContext).getVideoIdUrl(videoLine, videoType, videoIdUrl).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).
                subscribe(new Observer<BaseModle<List<VideoIdUrlBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModle<List<VideoIdUrlBean>> baseModle) {
                        if (baseModle != null) {
                            if (baseModle.getState() == 0) {
                                List<VideoIdUrlBean> videoResourceList = baseModle.getResInfo();
                                callBack.onSuccess(videoResourceList);
                            } else {
                                if (isCutLine) {
                                    // The server's stateInfo becomes the message of the reported
                                    // Throwable.
                                    Throwable throwable = new Throwable(baseModle.getStateInfo());
                                    callBack.onFail(throwable);
                                } else {
                                    //切换到另一条线路重试
                                    isCutLine = true;
                                    // isCutLine is set before the retry, so a second failure ends
                                    // in onFail instead of starting another retry.
                                    getHttpRequestVideoUrl(mContext, videoLine == 1 ? 2 : 1, videoType, videoIdUrl, callBack);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error follows the same rule as a non-zero state: one retry on
                        // the other line, then onFail with the original error.
                        if (isCutLine) {
                            callBack.onFail(e);
                        } else {
                            isCutLine = true;
                            getHttpRequestVideoUrl(mContext, videoLine == 1 ? 2 : 1, videoType, videoIdUrl, callBack);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 按在线配置的线路和类型获取视频地址
     */
    public void getInsuranceVideoUrl(final Context mContext, String vid, final VideoUrlCallback callBack) {
        // Reads line and type from the online config: empty values default to "1", "1" maps to 1,
        // and any other string, such as "3", maps to 2.
        int videoLineConfigFromOnLineConfig = 0;
        int duiaVideoType = 0;
        String vipLine = OnlineConfigManager.getInstance().getCachedValue(mContext, "duiaVideoLine");
        if (vipLine.isEmpty()) {
            vipLine = "1";
        }
        if (vipLine.equals("1")) {
            videoLineConfigFromOnLineConfig = 1;
        } else {
            videoLineConfigFromOnLineConfig = 2;
        }
        String vipType = OnlineConfigManager.getInstance().getCachedValue(mContext, "duiaVideoType");
        if (vipType.isEmpty()) {
            vipType = "1";
        }
        if (vipType.equals("1")) {
            duiaVideoType = 1;
        } else {
            duiaVideoType = 2;
        }
        // Reset so this new request may retry once on the other line; without it, a failure from
        // an earlier request would make the first error final.
        isCutLine = false;
        getHttpRequestVideoUrl(mContext, videoLineConfigFromOnLineConfig, duiaVideoType, vid, callBack);
    }

}
