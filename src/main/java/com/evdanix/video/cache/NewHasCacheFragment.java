/*
 * Lists the downloaded videos of one course, picked by the diccodeId or courseId intent extras, in
 * a swipe-to-delete list, where a row can be played, selected or deleted, and opens a download
 * popup for adding more. Setup runs in a fixed order: initResources reads config, the intent and
 * the DAOs, initView finds the views, and initOpration fills the list and attaches the adapter and
 * click handlers. addDownloadData rebuilds the shared list of NewHasCacheBean rows from the
 * database, and HasCacheAdapter draws those rows. Every delete path removes files and records
 * through deleteFileAndDBbyId and then rebuilds the list. The visibility of edit_ll serves as the
 * edit-mode flag for both clicks and rendering.
 */
package com.evdanix.video.cache;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.evdanix.onlineconfig.api.OnlineConfigManager;
import com.evdanix.video.R;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.api.VideoConstans;
import com.evdanix.video.base.BaseFragment;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.Chapters;
import com.evdanix.video.bean.Course;
import com.evdanix.video.bean.DownLoadCourse;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.LectureNotes;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.Video;
import com.evdanix.video.db.ChapterLectureDao;
import com.evdanix.video.db.CourseDao;
import com.evdanix.video.db.DownLoadCourseDao;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.video.http.HttpServer;
import com.evdanix.video.utils.FileUtils;
import com.evdanix.video.utils.GetSharesUtils;
import com.evdanix.video.utils.MyToast;
import com.evdanix.video.utils.SDcardUtil;
import com.evdanix.video.utils.SSXPathUtils;
import com.evdanix.video.utils.SSXUtils;
import com.evdanix.video.utils.ShareUtil;
import com.evdanix.video.utils.VideoUtils;
import com.evdanix.video.view.Pop_Force_Share;
import com.evdanix.video.view.Pop_download;
import com.tencent.mars.xlog.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

public class NewHasCacheFragment extends BaseFragment {
    /**
     * Share interval in milliseconds, set by initResources from the online config value
     * "Share_Interval". It is static, so every instance of this fragment shares it.
     */
    public static long Share_Interval;
    private TextView cache_size_text;
    private IHasCacheCallBack callBack;
    public int courseId;
    private TextView delete;
    public int diccodeId;
    private DownLoadCourseDao downLoadCourseDao;
    public DownLoadVideoDao downLoadVideoDao;
    /**
     * Video rows only, with no chapter titles, in the order the DAO returns them. locateVideo
     * indexes into this list, and the select-all check compares counts against its size.
     */
    private List<DownLoadVideo> downLoadVideoListlist;
    private Pop_download download_PopWindow;
    private LinearLayout edit_ll;
    private ProgressBar foot_progress;
    private HasCacheAdapter hasCacheAdapter;
    private RelativeLayout linetop;
    /**
     * Rows the adapter shows: type 0 holds a video and type 1 holds a chapter title. Each row
     * carries its own selection flag. It is rebuilt in place by addDownloadData, so any stored
     * position is stale after a rebuild.
     */
    private List<NewHasCacheBean> list;
    private SwipeMenuListView lv_newcache;
    private Context mAppContext;
    private Pop_Force_Share mPopForceShare;
    private RelativeLayout rl_addnewvideo;
    private RelativeLayout rl_all;
    private TextView select_all;
    public int sku;
    private UserVideoInfo uvi;
    public VideoListDao videoListDao;
    /**
     * Tracks whether the select-all button is in its "取消" state. onClick and the item-click
     * handler both update it so the button text stays in step with the rows.
     */
    private boolean is_select_all = false;
    public int chapterId = 0;
    public String chapterRank = null;
    public boolean hasExtSDCard = false;
    public String diccodeName = "";
    public String coursepicurl = "";
    /**
     * Normalised from the online config "datares" value to 0 or 1. onResume passes it to the
     * download popup when it resumes a download.
     */
    private int datares = 0;
    /**
     * Reacts only to message.what == 2184 by showing a toast saying the required app is missing or
     * too old. The handler is passed to the force-share popup, which can post that message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 2184) {
                MyToast.showToast(NewHasCacheFragment.this.getActivity(), "目前您的微信版本过低或未安装微信，需要安装微信才能使用", 0);
            }
        }
    };
    /**
     * Click handler passed to every Pop_download built here. The close control toggles the popup
     * through showDownloadPopWindow. The path control opens the storage chooser only when an
     * external SD card was detected in initResources.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.pop_close_fl) {
                NewHasCacheFragment.this.showDownloadPopWindow();
            } else if (view.getId() == R.id.pop_down_choosepath_tv) {
                if (NewHasCacheFragment.this.hasExtSDCard) {
                    NewHasCacheFragment.this.showChooseDialog();
                } else {
                    MyToast.showToast(NewHasCacheFragment.this.mAppContext, "您的手机缺少外置SD卡,无法选择!", 0);
                }
            }
        }
    };
    public PopupWindow popChooseDialog = null;
    private PopupWindow popDialog = null;

    /**
     * Clears and refills list from the database, by diccodeId when it is positive and otherwise by
     * courseId. Each video's study count and length are refreshed from the cached lecture data
     * first. When the user info asks for chapter names, a type 1 title row goes in front of each
     * chapter run.
     */
    private void addDownloadData() {
        this.list.clear();
        if (this.diccodeId > 0) {
            this.downLoadVideoListlist = this.downLoadVideoDao.findAllDownLoadSortByChapter(this.diccodeId, this.courseId);
        } else {
            this.downLoadVideoListlist = this.downLoadVideoDao.findAllDownLoadSortByCourseId(this.courseId);
        }
        // For each video that has a cached Lecture, the database row is updated and the in-memory
        // object is patched, so the adapter shows the fresh numbers without another query. Videos
        // with no Lecture keep their stored values.
        for (int j = 0; j < this.downLoadVideoListlist.size(); j++) {
            Lecture lecture = VideoListDao.getInstence(this.mAppContext).getLectureByLectureId(this.mAppContext, this.downLoadVideoListlist.get(j).getDuiaId());
            if (lecture != null) {
                this.downLoadVideoDao.updateStudyNumAndLength(this.downLoadVideoListlist.get(j).getDuiaId(), lecture);
                this.downLoadVideoListlist.get(j).setStudyNum(lecture.studyNum);
                this.downLoadVideoListlist.get(j).setVideoLength(lecture.videoLength);
            }
        }
        if (this.uvi.isShowChapterName()) {
            // A title row is inserted before the first video of every chapter
            int currentChapterId = 0;
            // Example: videos with chapter ids 1, 1, 2 give title(1), video, video, title(2),
            // video. Grouping only follows adjacent runs, so the DAO's chapter sort order is what
            // keeps each chapter together.
            for (int j = 0; j < this.downLoadVideoListlist.size(); j++) {
                if (j == 0) {
                    NewHasCacheBean titleBean = new NewHasCacheBean();
                    // A title row has no data of its own. It reuses the first video of its
                    // chapter, and the adapter reads getMyChapterId and getChapterName from that
                    // video.
                    titleBean.setDownLoadVideo(this.downLoadVideoListlist.get(0));
                    titleBean.setType(1);
                    this.list.add(titleBean);
                    currentChapterId = this.downLoadVideoListlist.get(0).getMyChapterId();
                }
                if (currentChapterId == this.downLoadVideoListlist.get(j).getMyChapterId()) {
                    NewHasCacheBean videoBean = new NewHasCacheBean();
                    videoBean.setDownLoadVideo(this.downLoadVideoListlist.get(j));
                    videoBean.setType(0);
                    this.list.add(videoBean);
                } else {
                    NewHasCacheBean titleBean = new NewHasCacheBean();
                    titleBean.setDownLoadVideo(this.downLoadVideoListlist.get(j));
                    titleBean.setType(1);
                    this.list.add(titleBean);
                    currentChapterId = this.downLoadVideoListlist.get(j).getMyChapterId();
                    NewHasCacheBean videoBean = new NewHasCacheBean();
                    videoBean.setDownLoadVideo(this.downLoadVideoListlist.get(j));
                    videoBean.setType(0);
                    this.list.add(videoBean);
                }
            }
        } else {
            this.list.clear();
            for (int i = 0; i < this.downLoadVideoListlist.size(); i++) {
                NewHasCacheBean videoBean = new NewHasCacheBean();
                videoBean.setDownLoadVideo(this.downLoadVideoListlist.get(i));
                videoBean.setType(0);
                this.list.add(videoBean);
            }
        }
    }

    /**
     * Removes one download completely: the video file from the path stored in the database, the
     * download record, and any saved lecture-notes file and record for the same duiaId. The notes
     * record is removed only when its save path is non-empty.
     */
    private void deleteFileAndDBbyId(long duiaId, int diccodeId) {
        FileUtils.deleteOneFile(this.downLoadVideoDao.findFilePath(duiaId));
        this.downLoadVideoDao.deleteOneById(duiaId, diccodeId);
        LectureNotes lectureNotes = ChapterLectureDao.getInstence().getLectureNotesById(this.mAppContext, duiaId);
        if (lectureNotes != null) {
            String savePath = lectureNotes.getSavePath();
            if (!TextUtils.isEmpty(savePath)) {
                Log.e("NewHasCacheActivity", "deleteFileAndDBbyId  filePath：" + savePath);
                FileUtils.deleteOneFile(savePath);
                ChapterLectureDao.getInstence().delSaveLectureNotes(this.mAppContext, lectureNotes);
            }
        }
    }

    /**
     * Takes a size in megabytes and returns it with two decimals. Zero gives "0MB", 512.3 gives
     * "512.30MB" and 1536 gives "1.50GB". Exactly 1024 stays "1024.00MB" because only values above
     * 1024 switch to GB.
     */
    private String formatSizeNum(double sizeMb) {
        if (sizeMb == 0.0D) {
            return "0MB";
        }
        if (sizeMb > 1024.0D) {
            return new DecimalFormat("0.00").format(sizeMb / 1024.0D) + "GB";
        }
        return new DecimalFormat("0.00").format(sizeMb) + "MB";
    }

    private void initDB() {
        this.downLoadVideoDao = new DownLoadVideoDao(this.mAppContext);
        this.videoListDao = VideoListDao.getInstence(this.mAppContext);
    }

    /**
     * Returns the index of the video in downLoadVideoListlist, which holds no title rows, or 0
     * when no video matches. With chapter titles shown this index differs from the list position:
     * title(1), v, v, title(2), v puts the last video at position 4 but index 2.
     */
    private int locateVideo(long duiaId) {
        int i = 0;
        while (i < this.downLoadVideoListlist.size()) {
            if (this.downLoadVideoListlist.get(i).getDuiaId() == duiaId) {
                return i;
            }
            i++;
        }
        return 0;
    }

    /**
     * Shows a full-screen delete confirmation over rl_all. Its listeners are created anew each
     * time it opens, and each one dismisses the popup before doing anything else.
     */
    private void openDialog() {
        View dialogView = LayoutInflater.from(this.mAppContext).inflate(R.layout.video_dialog_cacheactdelete, null);
        TextView confirmView = (TextView) dialogView.findViewById(R.id.pop_confirm_tv);
        TextView cancelView = (TextView) dialogView.findViewById(R.id.pop_concel_tv);
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT for both width and height, so the popup covers
        // the whole screen.
        this.popDialog = new PopupWindow(dialogView, -1, -1);
        this.popDialog.showAtLocation(this.rl_all, 0, 0, 0);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewHasCacheFragment.this.popDialog.dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewHasCacheFragment.this.popDialog.dismiss();
                // Only selected video rows are deleted. Title rows can also be selected through
                // select-all, but they share their first video's DownLoadVideo, so deleting them
                // as well would hit that video twice.
                for (NewHasCacheBean bean : NewHasCacheFragment.this.list) {
                    if ((bean.isSelected()) && (bean.getType() == 0)) {
                        NewHasCacheFragment.this.deleteFileAndDBbyId(bean.getDownLoadVideo().getDuiaId(), NewHasCacheFragment.this.diccodeId);
                    }
                }
                // The list is rebuilt from the database after the deletions rather than edited in
                // place, so chapter titles with no videos left disappear and the row positions are
                // renumbered.
                NewHasCacheFragment.this.addDownloadData();
                NewHasCacheFragment.this.hasCacheAdapter.notifyDataSetChanged();
                // When nothing is left, the host is told through the callback to hide its right
                // bar, and edit mode ends by setting edit_ll to GONE (8).
                if (NewHasCacheFragment.this.list.size() == 0) {
                    if (NewHasCacheFragment.this.callBack != null) {
                        NewHasCacheFragment.this.callBack.isShowRightbar(false);
                    }
                    NewHasCacheFragment.this.edit_ll.setVisibility(8);
                }
                MyToast.showToast(NewHasCacheFragment.this.mAppContext, "删除完毕", 0);
            }
        });
    }

    /**
     * Fills the footer text and progress bar with cached size against free and total storage, and
     * leaves the text empty when no SD storage is reported. When an external card exists and the
     * saved download choice is true, the free and total figures come from getFreeString, read as
     * "available-total".
     */
    private void reloadFootPro() {
        if (SDcardUtil.isHasSdcard()) {
            String totalSize = SDcardUtil.getSDTotalSize(this.mAppContext);
            String availableSize = SDcardUtil.getSDAvailableSize(this.mAppContext);
            boolean downloadChoose = GetSharesUtils.getDownloadChoose(this.mAppContext);
            if ((this.hasExtSDCard) && (downloadChoose)) {
                String freeString = SDcardUtil.getFreeString(SDcardUtil.isSDCardExsit1(this.mAppContext));
                if (!TextUtils.isEmpty(freeString)) {
                    availableSize = freeString.split("-")[0];
                    totalSize = freeString.split("-")[1];
                }
            }
            double fileSize = SSXPathUtils.getFileSize(this.mAppContext);
            Log.e("NewHasCacheActivity", "reloadFootPro 已缓存size：" + fileSize);
            String cachedSize = formatSizeNum(fileSize);
            if (cachedSize.equals("0.0Byte(s)")) {
                this.cache_size_text.setText("已缓存0MB,剩下" + availableSize + "可用");
            } else {
                this.cache_size_text.setText("已缓存" + cachedSize + ",剩下" + availableSize + "可用");
            }
            // The bar uses hundredths of the unit so that two decimals survive the int cast. For
            // total "32.00G" with cached "1.50GB", max is 3200 and progress is 150.
            if (totalSize.contains("G")) {
                if (cachedSize.contains("G")) {
                    this.foot_progress.setMax((int) (Double.parseDouble(totalSize.split("G")[0]) * 100.0D));
                    this.foot_progress.setProgress((int) (Double.parseDouble(cachedSize.split("G")[0]) * 100.0D));
                } else if (cachedSize.contains("M")) {
                    // With GB total and MB cached, max is scaled by 1024 so both are in MB
                    // hundredths. Total "32.00G" with cached "512.00MB" gives max 3276800 and
                    // progress 51200, which is 1/64 as expected.
                    this.foot_progress.setMax((int) (Double.parseDouble(totalSize.split("G")[0]) * 100.0D) * 1024);
                    this.foot_progress.setProgress((int) (Double.parseDouble(cachedSize.split("M")[0]) * 100.0D));
                } else if (cachedSize.contains("K")) {
                    this.foot_progress.setMax((int) (Double.parseDouble(totalSize.split("G")[0]) * 100.0D) * 1024 * 1024);
                    this.foot_progress.setProgress((int) (Double.parseDouble(cachedSize.split("K")[0]) * 100.0D));
                }
            } else if (totalSize.contains("M")) {
                if (cachedSize.contains("M")) {
                    this.foot_progress.setMax((int) (Double.parseDouble(totalSize.split("M")[0]) * 100.0D));
                    this.foot_progress.setProgress((int) (Double.parseDouble(cachedSize.split("M")[0]) * 100.0D));
                } else if (cachedSize.contains("K")) {
                    this.foot_progress.setMax((int) (Double.parseDouble(totalSize.split("M")[0]) * 100.0D) * 1024);
                    this.foot_progress.setProgress((int) (Double.parseDouble(cachedSize.split("K")[0]) * 100.0D));
                }
            }
        } else {
            this.cache_size_text.setText("");
        }
    }

    /**
     * Runs once per diccodeId, or per courseId when no diccodeId is set, and is guarded by the
     * restore flag in DownLoadCourseDao. When chapter names are shown, each download gets its
     * chapter data from the cached lecture list, and a download whose chapter cannot be found has
     * its file and record deleted. It then refreshes the stored cover picture if the course's
     * cover URL has changed.
     */
    private void restoreVideoData() {
        if (this.uvi.isShowChapterName()) {
            if (this.diccodeId > 0) {
                if (!this.downLoadCourseDao.findIsRestore(this.diccodeId)) {
                    for (DownLoadVideo downLoadVideo : this.downLoadVideoDao.findAllDownLoad(this.diccodeId)) {
                        int myChapterId = VideoListDao.getInstence(this.mAppContext).getMyChapterIdByVideoId(downLoadVideo.getDuiaId(), this.mAppContext);
                        Chapters chapters = VideoListDao.getInstence(this.mAppContext).getChapterByLectureId(this.mAppContext, downLoadVideo.getDuiaId());
                        if (chapters != null) {
                            this.downLoadVideoDao.restoreById(downLoadVideo.getDuiaId(), chapters, myChapterId);
                        } else {
                            FileUtils.deleteOneFile(this.downLoadVideoDao.findFilePath(downLoadVideo.getDuiaId()));
                            this.downLoadVideoDao.deleteOneById(downLoadVideo.getDuiaId(), this.diccodeId);
                        }
                    }
                    // The flag is set only after the whole loop has run, so the pass is not
                    // repeated on later visits.
                    this.downLoadCourseDao.setRestore(this.diccodeId, true);
                }
            } else if (!this.downLoadCourseDao.findIsRestoreByCourseId(this.courseId)) {
                for (DownLoadVideo downLoadVideo : this.downLoadVideoDao.findAllDownLoadByCourseId(this.courseId)) {
                    int myChapterId = VideoListDao.getInstence(this.mAppContext).getMyChapterIdByVideoId(downLoadVideo.getDuiaId(), this.mAppContext);
                    Chapters chapters = VideoListDao.getInstence(this.mAppContext).getChapterByLectureId(this.mAppContext, downLoadVideo.getDuiaId());
                    if (chapters != null) {
                        this.downLoadVideoDao.restoreById(downLoadVideo.getDuiaId(), chapters, myChapterId);
                    } else {
                        FileUtils.deleteOneFile(this.downLoadVideoDao.findFilePath(downLoadVideo.getDuiaId()));
                        this.downLoadVideoDao.deleteOneByIdByCousrId(downLoadVideo.getDuiaId(), this.courseId);
                    }
                }
                this.downLoadCourseDao.setRestoreByCourseId(this.courseId, true);
            }
        } else if (this.diccodeId > 0) {
            this.downLoadCourseDao.setRestore(this.diccodeId, true);
        } else {
            this.downLoadCourseDao.setRestoreByCourseId(this.courseId, true);
        }
        // The cover is updated only when a download course record exists and the cached course has
        // a non-null cover URL different from the stored picture path.
        DownLoadCourse downLoadCourse;
        if (this.diccodeId > 0) {
            downLoadCourse = this.downLoadCourseDao.findByDiccode(this.diccodeId);
        } else {
            downLoadCourse = this.downLoadCourseDao.findByCourseId(this.courseId);
        }
        if (downLoadCourse != null) {
            if (this.diccodeId > 0) {
                Course course = CourseDao.getInstance().getCourseByDicCodeId(this.mAppContext, this.diccodeId);
                if ((course != null) && (course.getCoverUrl() != null) && (!course.getCoverUrl().equals(downLoadCourse.getPicpath()))) {
                    this.downLoadCourseDao.setPic(this.diccodeId, course.getCoverUrl());
                }
            } else {
                Course course = CourseDao.getInstance().getCourseByCourseId(this.mAppContext, this.courseId);
                if ((course != null) && (course.getCoverUrl() != null) && (!course.getCoverUrl().equals(downLoadCourse.getPicpath()))) {
                    this.downLoadCourseDao.setPic(this.courseId, course.getCoverUrl());
                }
            }
        }
    }

    /**
     * Toggles the download popup at the bottom centre of rl_all (gravity 81 is BOTTOM |
     * CENTER_HORIZONTAL). It does nothing until initOpration or getCourseForNet has built the
     * popup.
     */
    private void showDownloadPopWindow() {
        if (this.download_PopWindow == null) {
            return;
        }
        if (this.download_PopWindow.isShowing()) {
            this.download_PopWindow.dismiss();
        } else {
            this.download_PopWindow.showAtLocation(this.rl_all, 81, 0, 0);
        }
        // Positions chosen in the popup are cleared on every toggle, so reopening it starts with
        // an empty selection.
        List<Integer> positionList = this.download_PopWindow.positionList;
        if (positionList != null) {
            positionList.clear();
        }
    }

    private void showForceShareWindow() {
        if (this.mPopForceShare == null) {
            this.mPopForceShare = new Pop_Force_Share(getActivity(), this.handler);
        }
        this.mPopForceShare.changePortView();
        this.mPopForceShare.showAtLocation(this.rl_all, 81, 0, 0);
    }

    /**
     * When online, fetches the course's lecture list, caches it, runs restoreVideoData, and
     * rebuilds the rows before building the popup and adapter on the main thread. When offline, it
     * only rebuilds from the database. Either way the popup and adapter are replaced with new
     * instances.
     */
    public void getCourseForNet() {
        if (SSXUtils.hasNetWorkConection(this.mAppContext)) {
            // VideoConstans.appUrlType == 1 selects the getCourseLectures endpoint; any other
            // value uses the KJS endpoint. Both take the same courseId.
            Observable<BaseModle<Video>> observable = VideoConstans.appUrlType == 1
                    ? HttpServer.getHttp(this.mAppContext).getCourseLectures(this.courseId)
                    : HttpServer.getKJSHttp(this.mAppContext).getKJSCourseLectures(this.courseId);
            // bindToLifecycle ties the request to the fragment's lifecycle, so the subscription
            // ends with the fragment.
            observable.subscribeOn(Schedulers.io()).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseModle<Video>>() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable throwable) {
                    // On failure only the progress dialog is dismissed. The previous adapter and
                    // popup remain in place.
                    NewHasCacheFragment.this.dismissProgressDialog();
                }

                @Override
                public void onNext(BaseModle<Video> modle) {
                    // Without resInfo, nothing is cached or restored and list keeps its old
                    // contents, but the popup and adapter below are still rebuilt.
                    if (modle.getResInfo() != null) {
                        // The course's image is kept in coursepicurl and copied into its cover URL
                        // before saving, so restoreVideoData sees the new cover when it compares.
                        NewHasCacheFragment.this.coursepicurl = modle.getResInfo().getCourse().getImage();
                        modle.getResInfo().getCourse().setCoverUrl(modle.getResInfo().getCourse().getImage());
                        VideoListDao.getInstence(NewHasCacheFragment.this.mAppContext).saveData(NewHasCacheFragment.this.mAppContext, modle.getResInfo());
                        NewHasCacheFragment.this.restoreVideoData();
                        NewHasCacheFragment.this.addDownloadData();
                    }
                    NewHasCacheFragment.this.download_PopWindow = new Pop_download(NewHasCacheFragment.this.getActivity(), NewHasCacheFragment.this.itemsOnClick, "NewHasCache", NewHasCacheFragment.this.rl_all, NewHasCacheFragment.this.sku, NewHasCacheFragment.this.courseId, NewHasCacheFragment.this.diccodeId);
                    NewHasCacheFragment.this.hasCacheAdapter = new HasCacheAdapter(NewHasCacheFragment.this.mAppContext);
                    NewHasCacheFragment.this.lv_newcache.setAdapter(NewHasCacheFragment.this.hasCacheAdapter);
                }

                @Override
                public void onSubscribe(@NonNull Disposable disposable) {
                }
            });
        } else {
            // Offline path: no restore pass runs, because restoreVideoData depends on freshly
            // cached lecture data.
            dismissProgressDialog();
            addDownloadData();
            this.download_PopWindow = new Pop_download(getActivity(), this.itemsOnClick, "NewHasCache", this.rl_all, this.sku, this.courseId, this.diccodeId);
            this.hasCacheAdapter = new HasCacheAdapter(this.mAppContext);
            this.lv_newcache.setAdapter(this.hasCacheAdapter);
        }
    }

    @Override
    public void initListener() {
        this.rl_addnewvideo.setOnClickListener(this);
        this.select_all.setOnClickListener(this);
        this.delete.setOnClickListener(this);
    }

    @Override
    public void initOpration() {
        // Needs initResources to have set uvi and the DAOs, and initView to have found the list
        // and rl_all. The list must exist before addDownloadData, which clears and fills it.
        this.list = new ArrayList<>();
        if (this.diccodeId > 0) {
            addDownloadData();
            this.download_PopWindow = new Pop_download(getActivity(), this.itemsOnClick, "NewHasCache", this.rl_all, this.sku, this.courseId, this.diccodeId);
            this.hasCacheAdapter = new HasCacheAdapter(this.mAppContext);
            this.lv_newcache.setAdapter(this.hasCacheAdapter);
        } else {
            addDownloadData();
            this.download_PopWindow = new Pop_download(getActivity(), this.itemsOnClick, "NewHasCache", this.rl_all, this.sku, this.courseId, this.diccodeId);
            this.hasCacheAdapter = new HasCacheAdapter(this.mAppContext);
            this.lv_newcache.setAdapter(this.hasCacheAdapter);
        }
        // Swipe menu index 0 is the single delete item made in initView. Title rows ignore it.
        // Returning false lets the library close the menu as usual.
        this.lv_newcache.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                if ((NewHasCacheFragment.this.list.get(position).getType() == 0) && (index == 0)) {
                    long duiaId = NewHasCacheFragment.this.list.get(position).getDownLoadVideo().getDuiaId();
                    Log.e("NewHasCacheActivity", "onMenuitemClick position : " + position + " index:" + index + " duiaId:" + duiaId + "path：" + NewHasCacheFragment.this.downLoadVideoDao.findFilePath(NewHasCacheFragment.this.list.get(position).getDownLoadVideo().getDuiaId()));
                    // The duiaId is read before the rebuild, because addDownloadData replaces the
                    // rows and position would then point at a different entry.
                    NewHasCacheFragment.this.deleteFileAndDBbyId(NewHasCacheFragment.this.list.get(position).getDownLoadVideo().getDuiaId(), NewHasCacheFragment.this.diccodeId);
                    NewHasCacheFragment.this.addDownloadData();
                    NewHasCacheFragment.this.hasCacheAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });
        // In edit mode (edit_ll VISIBLE, 0) a tap on a video toggles its selection. Outside edit
        // mode (GONE, 8) it opens the player. Title rows ignore taps in both modes.
        this.lv_newcache.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                if ((NewHasCacheFragment.this.edit_ll.getVisibility() == 0) && (NewHasCacheFragment.this.list.get(position).getType() == 0)) {
                    if (NewHasCacheFragment.this.list.get(position).isSelected()) {
                        NewHasCacheFragment.this.list.get(position).setIsSelected(false);
                    } else {
                        NewHasCacheFragment.this.list.get(position).setIsSelected(true);
                    }
                    // Selected videos count up, unselected ones count down
                    int balance = 0;
                    for (NewHasCacheBean bean : NewHasCacheFragment.this.list) {
                        if (bean.getType() == 0) {
                            if (bean.isSelected()) {
                                balance++;
                            } else {
                                balance--;
                            }
                        }
                    }
                    // With three videos and two selected, balance is 1, which matches no rule, so
                    // the button offers "全选". With all three selected, balance is 3 and every row,
                    // titles included, is marked selected. With none selected, balance is -3 and
                    // every row is cleared.
                    if ((balance > 0 && balance == NewHasCacheFragment.this.downLoadVideoListlist.size())
                            || (balance < 0 && Math.abs(balance) == NewHasCacheFragment.this.downLoadVideoListlist.size())) {
                        if (balance > 0) {
                            NewHasCacheFragment.this.select_all.setText("取消");
                            NewHasCacheFragment.this.is_select_all = true;
                            for (NewHasCacheBean bean : NewHasCacheFragment.this.list) {
                                bean.setIsSelected(true);
                            }
                        } else {
                            NewHasCacheFragment.this.select_all.setText("全选");
                            NewHasCacheFragment.this.is_select_all = false;
                            for (NewHasCacheBean bean : NewHasCacheFragment.this.list) {
                                bean.setIsSelected(false);
                            }
                        }
                    } else {
                        NewHasCacheFragment.this.select_all.setText("全选");
                        NewHasCacheFragment.this.is_select_all = false;
                    }
                    NewHasCacheFragment.this.hasCacheAdapter.notifyDataSetChanged();
                } else if ((NewHasCacheFragment.this.edit_ll.getVisibility() == 8) && (NewHasCacheFragment.this.list.get(position).getType() == 0)) {
                    Log.e("NewVideoPager", "跳转播放  Lsuu：" + NewHasCacheFragment.this.list.get(position).getDownLoadVideo().getUu() + " lsvu:" + NewHasCacheFragment.this.list.get(position).getDownLoadVideo().getVu() + " uvi.sku:" + NewHasCacheFragment.this.uvi.getSkuId());
                    // The player gets the video's uu/vu values, id, chapter, title and
                    // diccodeName. The chapter label is added only when chapter names are shown.
                    Intent intent = new Intent(NewHasCacheFragment.this.mAppContext, VideoPlayActivity.class);
                    intent.putExtra("lsuu", NewHasCacheFragment.this.list.get(position).getDownLoadVideo().getUu());
                    intent.putExtra("lsvu", NewHasCacheFragment.this.list.get(position).getDownLoadVideo().getVu());
                    intent.putExtra("id", NewHasCacheFragment.this.list.get(position).getDownLoadVideo().getDuiaId());
                    intent.putExtra("chapterId", NewHasCacheFragment.this.list.get(position).getDownLoadVideo().getChapterId());
                    if (NewHasCacheFragment.this.uvi.isShowChapterName()) {
                        intent.putExtra("chapterRank", "第" + NewHasCacheFragment.this.list.get(position).getDownLoadVideo().getMyChapterId() + "章:" + NewHasCacheFragment.this.list.get(position).getDownLoadVideo().getChapterName());
                    }
                    intent.putExtra("videoName", NewHasCacheFragment.this.list.get(position).getDownLoadVideo().getTitle());
                    intent.putExtra("diccodeName", NewHasCacheFragment.this.list.get(position).getDownLoadVideo().getDiccodeName());
                    // Passes the video's index among videos only, not its list position, which
                    // would count title rows.
                    intent.putExtra("play_progress", NewHasCacheFragment.this.locateVideo(NewHasCacheFragment.this.list.get(position).getDownLoadVideo().getDuiaId()));
                    intent.putExtra("fromapp", true);
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(268435456);
                    NewHasCacheFragment.this.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initResources() {
        // Must run before the other setup steps, because mAppContext, the DAOs and uvi are all set
        // here. Missing intent extras default to -1, which sends the rest of the code down the
        // courseId path because diccodeId is not positive.
        this.mAppContext = getActivity();
        this.hasExtSDCard = SDcardUtil.isSDCardExsit(this.mAppContext);
        // The config value counts hours when VideoConstans.versionCode is 1 and minutes otherwise.
        // "2" gives 7,200,000 ms or 120,000 ms, and a null or empty value gives 0.
        String shareInterval = OnlineConfigManager.getInstance().getCachedValue(this.mAppContext, "Share_Interval");
        if (shareInterval == null || "".equals(shareInterval)) {
            Share_Interval = 0L;
        } else if (VideoConstans.versionCode == 1) {
            Share_Interval = Long.parseLong(shareInterval) * 60L * 60L * 1000L;
        } else {
            Share_Interval = Long.parseLong(shareInterval) * 60L * 1000L;
        }
        // An empty value or "0" maps to 0; anything else maps to 1.
        String dataresValue = OnlineConfigManager.getInstance().getCachedValue(this.mAppContext, "datares");
        if (dataresValue.isEmpty()) {
            this.datares = 0;
        } else if (dataresValue.equals("0")) {
            this.datares = 0;
        } else {
            this.datares = 1;
        }
        this.downLoadCourseDao = new DownLoadCourseDao(this.mAppContext);
        this.diccodeId = getActivity().getIntent().getIntExtra("diccodeId", -1);
        this.courseId = getActivity().getIntent().getIntExtra("courseId", -1);
        this.uvi = UserVideoInfoDao.getInstence().getUser(this.mAppContext);
        // Without a saved user a blank UserVideoInfo is used. It is then stamped with the current
        // course and diccode and saved, so the stored user always points at this screen's course.
        if (this.uvi == null) {
            this.uvi = new UserVideoInfo();
        }
        this.uvi.setCourseId(this.courseId);
        this.uvi.setDicCodeId(this.diccodeId);
        UserVideoInfoDao.getInstence().setUser(this.mAppContext, this.uvi);
        // initDB must come after mAppContext is set and before getCourseById, which uses
        // videoListDao. The course title, when found, becomes diccodeName.
        initDB();
        Course course = this.videoListDao.getCourseById(this.mAppContext, this.diccodeId, this.courseId);
        if (course != null) {
            this.diccodeName = course.getTitle();
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        this.edit_ll = ((LinearLayout) view.findViewById(R.id.edit_ll));
        this.select_all = ((TextView) view.findViewById(R.id.select_all));
        this.delete = ((TextView) view.findViewById(R.id.delete));
        this.linetop = ((RelativeLayout) view.findViewById(R.id.linetop));
        this.lv_newcache = ((SwipeMenuListView) view.findViewById(R.id.lv_newcache));
        this.cache_size_text = ((TextView) view.findViewById(R.id.cache_size_text));
        this.foot_progress = ((ProgressBar) view.findViewById(R.id.foot_progress));
        this.rl_addnewvideo = ((RelativeLayout) view.findViewById(R.id.rl_addnewvideo));
        this.rl_all = ((RelativeLayout) view.findViewById(R.id.rl_all));
        SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(NewHasCacheFragment.this.mAppContext);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(255, 58, 58)));
                deleteItem.setWidth(SSXUtils.dip2px(NewHasCacheFragment.this.mAppContext, 70.0F));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(15);
                deleteItem.setTitleColor(-1);
                menu.addMenuItem(deleteItem);
            }
        };
        this.lv_newcache.setSwipeDirection(1);
        this.lv_newcache.setMenuCreator(menuCreator);
    }

    /**
     * Handles the three buttons registered in initListener: select-all toggle, delete selected,
     * and add new video.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.select_all) {
            if (!this.is_select_all) {
                this.select_all.setText("取消");
                this.is_select_all = true;
                // Select-all marks title rows too. This has no effect on deletion, which only
                // counts type 0 rows.
                for (NewHasCacheBean bean : this.list) {
                    bean.setIsSelected(true);
                }
            } else {
                this.select_all.setText("全选");
                this.is_select_all = false;
                for (NewHasCacheBean bean : this.list) {
                    bean.setIsSelected(false);
                }
            }
            // The adapter is only notified once one is attached, because onClick can fire before
            // the list is built.
            if (this.lv_newcache.getAdapter() != null) {
                this.hasCacheAdapter.notifyDataSetChanged();
            }
        } else if (view.getId() == R.id.delete) {
            if (this.lv_newcache.getAdapter() != null) {
                // The confirmation dialog opens only if at least one video row is selected;
                // otherwise a "nothing to delete" toast is shown.
                boolean hasSelected = false;
                for (NewHasCacheBean bean : this.list) {
                    if (bean.isSelected() && bean.getType() == 0) {
                        hasSelected = true;
                        break;
                    }
                }
                if (hasSelected) {
                    openDialog();
                    return;
                }
                MyToast.showToast(this.mAppContext, "没有数据可以删除", 0);
            }
        } else if (view.getId() == R.id.rl_addnewvideo) {
            // Adding videos needs a network connection. Even online, the popup opens only when
            // VideoUtils allows downloading for this diccode and course.
            if (!SSXUtils.hasNetWorkConection(this.mAppContext)) {
                MyToast.showToast(this.mAppContext, getResources().getString(R.string.ssx_no_net), 0);
                return;
            }
            if (VideoUtils.getInstence().isAllowDown(getContext(), this.diccodeId, this.courseId)) {
                showDownloadPopWindow();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadFootPro();
        if (this.download_PopWindow != null) {
            this.download_PopWindow.updateVideoInfo();
        }
        // A download resumes only when the popup is showing, the "isgoonvideo" preference is true
        // and "is_start_234cache" is false. It uses the popup's current videoIndex and datares.
        if ((this.download_PopWindow != null) && (this.download_PopWindow.isShowing()) && (this.download_PopWindow != null) && (this.download_PopWindow.isShowing()) && (ShareUtil.getBooleanData(this.mAppContext, "isgoonvideo", false)) && (!ShareUtil.getBooleanData(this.mAppContext, "is_start_234cache", false))) {
            this.download_PopWindow.dowloadVideo(this.download_PopWindow.videoIndex, this.datares);
        }
    }

    /**
     * The callback is optional. The only call made on it here is isShowRightbar(false), and it is
     * skipped when the callback is null.
     */
    public void setCallBack(IHasCacheCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public int setContentLayout() {
        return R.layout.video_fragment_newhascache;
    }

    /**
     * The view fields stay null until initView runs, so these setters do nothing if the host calls
     * them earlier.
     */
    public void setEditViewVisible(int visibility) {
        if (this.edit_ll != null) {
            this.edit_ll.setVisibility(visibility);
        }
    }

    public void setLineTopVisible(int visibility) {
        if (this.linetop != null) {
            this.linetop.setVisibility(visibility);
        }
    }

    public void setSelectAllTxt(String text) {
        if (this.select_all != null) {
            this.select_all.setText(text);
        }
    }

    /**
     * Full-screen storage chooser that closes on outside touch. The current choice from
     * GetSharesUtils decides which option gets which colour, and tapping an option saves false for
     * phone or true for SD before closing.
     */
    public void showChooseDialog() {
        View dialogView = LayoutInflater.from(this.mAppContext).inflate(R.layout.video_dialog_choose_path, null);
        TextView phoneView = (TextView) dialogView.findViewById(R.id.tv_space_phone1);
        TextView sdView = (TextView) dialogView.findViewById(R.id.tv_space_sd1);
        if (GetSharesUtils.getDownloadChoose(this.mAppContext)) {
            phoneView.setTextColor(getResources().getColor(R.color.download_video_ing_numtv_color));
            sdView.setTextColor(getResources().getColor(R.color.video_bottom));
        } else {
            phoneView.setTextColor(getResources().getColor(R.color.video_bottom));
            sdView.setTextColor(getResources().getColor(R.color.download_video_ing_numtv_color));
        }
        this.popChooseDialog = new PopupWindow(dialogView, -1, -1);
        this.popChooseDialog.setFocusable(true);
        this.popChooseDialog.setOutsideTouchable(true);
        this.popChooseDialog.showAtLocation(this.rl_all, 0, 0, 0);
        // Records that the chooser has been shown once it is on screen, before the user picks
        // anything.
        GetSharesUtils.setHasShowChoose(this.mAppContext, true);
        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetSharesUtils.setDownloadChoose(NewHasCacheFragment.this.mAppContext, false);
                NewHasCacheFragment.this.popChooseDialog.dismiss();
            }
        });
        sdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetSharesUtils.setDownloadChoose(NewHasCacheFragment.this.mAppContext, true);
                NewHasCacheFragment.this.popChooseDialog.dismiss();
            }
        });
    }

    /**
     * Host hook used to show or hide the host's right bar. This fragment calls it only with false,
     * when a delete leaves no videos.
     */
    public static abstract interface IHasCacheCallBack {
        public abstract void isShowRightbar(boolean show);
    }

    /**
     * Renders list with two row layouts and reads the fragment's fields directly, so any change to
     * list must be followed by notifyDataSetChanged.
     */
    private class HasCacheAdapter extends BaseAdapter {
        private final Context mContext;
        private final LayoutInflater mInflater;

        public HasCacheAdapter(Context context) {
            this.mContext = context;
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Besides returning the size, it enables or disables the select-all and delete buttons on
         * every call, so an empty list leaves them unclickable.
         */
        @Override
        public int getCount() {
            if (NewHasCacheFragment.this.list.size() == 0) {
                NewHasCacheFragment.this.select_all.setClickable(false);
                NewHasCacheFragment.this.delete.setClickable(false);
            } else {
                NewHasCacheFragment.this.select_all.setClickable(true);
                NewHasCacheFragment.this.delete.setClickable(true);
            }
            return NewHasCacheFragment.this.list.size();
        }

        @Override
        public Object getItem(int position) {
            return NewHasCacheFragment.this.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The row's type doubles as the view type: 0 for a video and 1 for a chapter title, which
         * stays within getViewTypeCount's range of two.
         */
        @Override
        public int getItemViewType(int position) {
            return NewHasCacheFragment.this.list.get(position).getType();
        }

        /**
         * Inflates or recycles a holder for the row's type, then fills it. The type count of 2
         * means a recycled view always matches the row's type, so the tag cast is valid.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VideoHolder videoHolder = null;
            TitleHolder titleHolder;
            if (convertView == null) {
                int viewType = getItemViewType(position);
                if (viewType == 0) {
                    videoHolder = new VideoHolder();
                    View itemView = this.mInflater.inflate(R.layout.video_item_newhascachevideo, null);
                    videoHolder.imageView = ((ImageView) itemView.findViewById(R.id.iv_newhascacheitem_video));
                    videoHolder.video = ((TextView) itemView.findViewById(R.id.tv_newhascacheitem_video));
                    videoHolder.tv_videolist_timelength = ((TextView) itemView.findViewById(R.id.tv_videolist_timelength));
                    videoHolder.tv_videolist_pernum = ((TextView) itemView.findViewById(R.id.tv_videolist_pernum));
                    videoHolder.iv_videolist_point = ((ImageView) itemView.findViewById(R.id.iv_videolist_point));
                    itemView.setTag(videoHolder);
                    convertView = itemView;
                    titleHolder = null;
                } else if (viewType == 1) {
                    titleHolder = new TitleHolder();
                    View itemView = this.mInflater.inflate(R.layout.video_item_newhascache_title, null);
                    titleHolder.title = ((TextView) itemView.findViewById(R.id.tv_newhascacheitem_title));
                    itemView.setTag(titleHolder);
                    convertView = itemView;
                } else {
                    titleHolder = null;
                }
            } else {
                int viewType = getItemViewType(position);
                if (viewType == 0) {
                    videoHolder = (VideoHolder) convertView.getTag();
                    titleHolder = null;
                } else if (viewType == 1) {
                    titleHolder = (TitleHolder) convertView.getTag();
                } else {
                    titleHolder = null;
                }
            }
            int viewType = getItemViewType(position);
            if (viewType != 0) {
                if (viewType == 1) {
                    titleHolder.title.setText("第" + NewHasCacheFragment.this.list.get(position).getDownLoadVideo().getMyChapterId() + "章:" + NewHasCacheFragment.this.list.get(position).getDownLoadVideo().getChapterName());
                }
            } else {
                videoHolder.video.setText(NewHasCacheFragment.this.list.get(position).getDownLoadVideo().getTitle());
                if ((!TextUtils.isEmpty(NewHasCacheFragment.this.list.get(position).getDownLoadVideo().getVideoLength())) && (!NewHasCacheFragment.this.list.get(position).getDownLoadVideo().getVideoLength().equals("null"))) {
                    // Lengths with ":" or "." are shown as stored. A plain number is converted, so
                    // "125" becomes 125000 ms before formatting. Empty lengths and the text "null"
                    // leave the label untouched.
                    if ((!NewHasCacheFragment.this.list.get(position).getDownLoadVideo().getVideoLength().contains(":")) && (!NewHasCacheFragment.this.list.get(position).getDownLoadVideo().getVideoLength().contains("."))) {
                        // A plain number is a length in seconds
                        videoHolder.tv_videolist_timelength.setText(com.evdanix.video.videoplay.VideoUtils.converLongTimeToStr(Long.parseLong(NewHasCacheFragment.this.list.get(position).getDownLoadVideo().getVideoLength()) * 1000L) + "时长");
                    } else {
                        videoHolder.tv_videolist_timelength.setText(NewHasCacheFragment.this.list.get(position).getDownLoadVideo().getVideoLength() + "时长");
                    }
                }
                // A study count of 0 hides both the count and its dot (GONE, 8); any other count
                // shows them with "人学习".
                if (NewHasCacheFragment.this.list.get(position).getDownLoadVideo().getStudyNum() == 0) {
                    videoHolder.tv_videolist_pernum.setVisibility(8);
                    videoHolder.iv_videolist_point.setVisibility(8);
                } else {
                    videoHolder.tv_videolist_pernum.setVisibility(0);
                    videoHolder.iv_videolist_point.setVisibility(0);
                    videoHolder.tv_videolist_pernum.setText(NewHasCacheFragment.this.list.get(position).getDownLoadVideo().getStudyNum() + "人学习");
                }
                // The selection image appears only in edit mode and switches between the selected
                // and unselected drawables according to the row's flag.
                if (NewHasCacheFragment.this.edit_ll.getVisibility() == 0) {
                    if (NewHasCacheFragment.this.list.get(position).isSelected()) {
                        videoHolder.imageView.setImageResource(R.drawable.kchc_1_3x);
                    } else {
                        videoHolder.imageView.setImageResource(R.drawable.kchc_2_3x);
                    }
                    videoHolder.imageView.setVisibility(0);
                } else {
                    videoHolder.imageView.setVisibility(8);
                }
            }
            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }
    }

    /**
     * One row of list: a downloaded video plus the row type (0 video, 1 chapter title, 0 by
     * default) and a selection flag that starts false.
     */
    public class NewHasCacheBean {
        private DownLoadVideo downLoadVideo;
        private boolean isSelected = false;
        private int type = 0;

        public DownLoadVideo getDownLoadVideo() {
            return this.downLoadVideo;
        }

        public int getType() {
            return this.type;
        }

        public boolean isSelected() {
            return this.isSelected;
        }

        public void setDownLoadVideo(DownLoadVideo downLoadVideo) {
            this.downLoadVideo = downLoadVideo;
        }

        public void setIsSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    private class TitleHolder {
        private TextView title;
    }

    /**
     * Holds the views of a video row so recycled rows skip findViewById.
     */
    private class VideoHolder {
        private ImageView imageView;
        private ImageView iv_videolist_point;
        private TextView tv_videolist_pernum;
        private TextView tv_videolist_timelength;
        private TextView video;
    }
}
