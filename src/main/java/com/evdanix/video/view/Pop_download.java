/*
 * Shows a course's lectures in a bottom popup so the user can queue video downloads, optionally
 * grouped under chapter title rows. initData builds newLecturesList, titleList, countList and
 * count, and the adapter and the row click listener both read them to tell title rows from lecture
 * rows by position. A lecture tap passes a click throttle and a network check, then hasDownload
 * checks VIP rights, and dowloadVideo picks phone or SD storage. getVideoDownloadUrl fetches
 * playable URLs, retrying on the other line when a request fails, and downloadVideo queues the
 * task, stores a DownLoadVideo row and refreshes the badge and the list. downloadLectureNote
 * separately moves a cached handout PDF into the save folder or downloads it.
 */
package com.evdanix.video.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.functions.Consumer;

import com.evdanix.tongji.api.TongJiApi;
import com.evdanix.video.DialogActivity;
import com.evdanix.video.R;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.Chapters;
import com.evdanix.video.bean.Course;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.LectureNotes;
import com.evdanix.video.bean.UploadBean;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.VideoUrlBean;
import com.evdanix.video.cache.NewHasCacheActivity;
import com.evdanix.video.db.ChapterLectureDao;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.db.UploadBeanDao;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.video.download.lecturenotes.FileCallBack;
import com.evdanix.video.download.lecturenotes.FileSubscriber;
import com.evdanix.video.download.lecturenotes.RxBus;
import com.evdanix.video.http.HttpServer;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.evdanix.video.utils.FileUtils;
import com.evdanix.video.utils.GetSharesUtils;
import com.evdanix.video.utils.MyToast;
import com.evdanix.video.utils.SDcardUtil;
import com.evdanix.video.utils.SSXPathUtils;
import com.evdanix.video.utils.SSXUtils;
import com.evdanix.video.utils.ShareUtil;
import com.evdanix.video.utils.VideoUtils;
import com.evdanix.video.videoplay.VideoLayoutParams;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

import okhttp3.ResponseBody;

/**
 * The lists and count below are replaced together by initData; getCount, getItemViewType, getView
 * and the click listener all assume they describe the same layout, so any change to one must be
 * made to the others in the same pass.
 */
public class Pop_download extends PopupWindow {

    private TextView pop_down_num_tv;//下载队列数量
    private TextView pop_down_choosepath_tv;//选择存储路径
    private FrameLayout po_down_hcgl;//缓存管理
    public ListView lv_download_video;
    private FrameLayout pop_close_fl;
    private Context context;
    /**
     * One entry per chapter in chapter mode, "第n章：" plus the chapter name; index j is the title
     * shown for chapter j.
     */
    private List<String> titleList;//标题
    /**
     * Entry j is the adapter position of the title row of chapter j+1, computed as lectures so far
     * plus titles so far. Example: chapters with 3 and 2 lectures give 4 and 7, so position 0 is
     * chapter 1's title, 1 to 3 are its lectures, 4 is chapter 2's title and 5 to 6 are its
     * lectures; 7 equals getCount and is never shown.
     */
    private List<Integer> countList;//课件课程的整个个数
    /**
     * Indexed by adapter position: in chapter mode each title row has an empty Lecture in its
     * slot, in plain mode it holds only the course's lectures.
     */
    private List<Lecture> newLecturesList;
    private Context mAppContext;
    private String diccodeName;
    private String chapterName;
    private String coursepicurl;
    private VideoListDao videoListDao;
    /**
     * Number of lecture rows, excluding chapter titles; getCount adds titleList.size() to it in
     * chapter mode.
     */
    private int count;
    private List<Chapters> videoList;
    private MyAdapter adapter;
    private int user_Id;
    private boolean hassd = false;
    /**
     * Position of the last lecture row tapped; set before the click throttle is checked.
     */
    public int videoIndex;
    private String whereFrom;
    private int datares = 1;
    /**
     * Sent as the video type parameter of every URL request made from dowloadVideo.
     */
    private int videoType = 1;// 普通视频
    /**
     * Time in milliseconds of the last accepted tap, used to reject taps less than 2000 ms apart.
     */
    private long clickTime = 0;
    /**
     * Positions queued in this popup's lifetime; its size is written to the "downloadsize"
     * preference after each successful add.
     */
    public List<Integer> positionList = new ArrayList<Integer>();
    private UserVideoInfo mUserVideoInfo;
    private View atLoactionView;
    private int sku;
    private int diccodeId;
    private int courseId;
    private RelativeLayout head_rl;
    private TextView pop_down_bar_title;

    private int popHeight;

    /**
     * 选择路径的pop
     */
    public PopupWindow popChooseDialog = null;

    /**
     * Per lecture id count of failed URL requests; dowloadVideo resets it to 0,
     * getVideoDownloadUrl raises it on each failure, and downloadVideo removes it once a URL is
     * obtained.
     */
    private HashMap<Long, Integer> retrymap = new HashMap<Long, Integer>();
    /**
     * Either borrowed from VideoPlayActivity or newly created in initDB; getView queries it for
     * every lecture row, so initDB must run before the adapter is first drawn.
     */
    private DownLoadVideoDao downLoadVideoDao;
    private View downloadView;


    /**
     * context must be a VideoPlayActivity when whereFrom is "VideoPlay" and a NewHasCacheActivity
     * otherwise, because both are cast to read hasExtSDCard and the DAOs; any other Activity
     * throws ClassCastException, and a null whereFrom throws at the first equals. listener
     * receives the close, cache-management and path-chooser clicks.
     */
    public Pop_download(final Activity context, final View.OnClickListener listener, final String whereFrom,
                        final View atLoactionView, int sku, final int courseId, int diccodeId) {
        super(context);
        this.context = context;
        this.whereFrom = whereFrom;
        this.atLoactionView = atLoactionView;
        this.sku = sku;
        this.diccodeId = diccodeId;
        this.courseId = courseId;
        mAppContext = context.getApplicationContext();
        VideoDownloadUtils.getInstance();
        newLecturesList = new ArrayList<Lecture>();
        titleList = new ArrayList<String>();
        countList = new ArrayList<Integer>();
        retrymap = new HashMap<Long, Integer>();

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        downloadView = inflater.inflate(R.layout.video_download_pop, null);

        head_rl = downloadView.findViewById(R.id.head_rl);
        pop_close_fl = downloadView.findViewById(R.id.pop_close_fl);
        lv_download_video = downloadView.findViewById(R.id.lv_download_video);
        po_down_hcgl = downloadView.findViewById(R.id.po_down_hcgl);
        pop_down_num_tv = downloadView.findViewById(R.id.pop_down_num_tv);
        pop_down_choosepath_tv = downloadView.findViewById(R.id.pop_down_choosepath_tv);
        pop_down_bar_title = downloadView.findViewById(R.id.pop_down_bar_title);

        pop_close_fl.setOnClickListener(listener);
        po_down_hcgl.setOnClickListener(listener);
        pop_down_choosepath_tv.setOnClickListener(listener);

        // Shows the number of queued downloads on the badge as soon as the views exist.
        setViewNum();
        //设置界面布局
        if (whereFrom.equals("VideoPlay")) {
            po_down_hcgl.setVisibility(View.VISIBLE);
            pop_down_bar_title.setVisibility(View.GONE);
            hassd = ((VideoPlayActivity) context).hasExtSDCard;
        } else {
            po_down_hcgl.setVisibility(View.GONE);
            pop_down_bar_title.setVisibility(View.VISIBLE);
            hassd = ((NewHasCacheActivity) context).hasExtSDCard;
        }

        //设置头部区域的高度
        if (mAppContext.getApplicationInfo().targetSdkVersion == Build.VERSION_CODES.LOLLIPOP) {
            head_rl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SSXUtils.dip2px(mAppContext, 70)));
            if (whereFrom.equals("VideoPlay")) {
                popHeight = SSXUtils.getHeight(context) - VideoLayoutParams.computeContainerSize(mAppContext, 16, 9).height;
            } else {
                popHeight = SSXUtils.getHeight(context);
            }
        } else {
            head_rl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SSXUtils.dip2px(mAppContext, 50)));
            if (whereFrom.equals("VideoPlay")) {
                popHeight = SSXUtils.getHeight(context) - VideoLayoutParams.computeContainerSize(mAppContext, 16, 9).height - SSXUtils.getStatusHeight(mAppContext);
            } else {
                popHeight = SSXUtils.getHeight(context) - SSXUtils.getStatusHeight(mAppContext);
            }
        }

        this.setContentView(downloadView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(popHeight);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.popupAnimation);
        // Semi-transparent black background; giving a PopupWindow a background is what lets
        // outside touches and the back key dismiss it on older platform versions.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        // DAOs first, since initData creates the adapter whose rows query downLoadVideoDao.
        initDB();
        initData();

    }

    /**
     * 添加下载列表
     *
     * @param downloadUrl
     * @param position
     * @param sd          是否保存到sd卡
     */
    private void downloadVideo(String downloadUrl, int position, boolean sd,int lineRoad) {

        Course course = videoListDao
                .getCourseById(context, newLecturesList.get(position).getDicCodeId(), newLecturesList
                        .get(position).getCourseId());
        // Overwrites the popup-wide ids with this lecture's, so a later dowloadVideo call on the
        // SD branch, which passes the courseId field, requests with the course of the last lecture
        // added.
        this.courseId = newLecturesList.get(position).courseId;
        this.diccodeId = newLecturesList.get(position).dicCodeId;

        // A URL was obtained, so the retry budget for this lecture is cleared.
        retrymap.remove(newLecturesList.get(position).getId());
        // When no course row is found, diccodeName and coursepicurl keep the values from the
        // previous call.
        if (course != null) {
            diccodeName = course.getTitle();
            coursepicurl = course.getCoverUrl();
        }
        if (VideoUtils.getInstence().isAllowDown(context, diccodeId, courseId)) {
            Lecture model = newLecturesList.get(position);

            // The lecture id becomes both the file name and the task id; Integer.valueOf below
            // throws NumberFormatException if the id is outside int range.
            final String videoid = String.valueOf(model.getId());
            String urlStr = model.getVideoUrl();
            model.getLsUuId();
            model.getLsVideoId();
            SSXPathUtils
                    .changePath(urlStr);
            String title = model.getLectureName();
            final String handoutUrl = model.getLectureHandoutsUrl();
            String size = model.getVideoSize();
            long lectureId = model.getId();

            //友盟统计视频下载
            Map<String, String> map = new HashMap<String, String>();
            map.put("videoId", String.valueOf(model.id));
            map.put("skuId", String.valueOf(sku));
            map.put("line", String.valueOf(lineRoad));
            MobclickAgent.onEvent(context, "video_down_add", map);

            if (!SSXUtils.hasNetWorkConection(context)) {
                Context mContext = context;
                MyToast.showToast(mContext, mContext.getResources().getString(R.string.ssx_no_net), 0);
            } else {
                boolean isSavedSd = (true == sd) ? true : false;
                // The file is stored as <video path>/<lecture id>.mp4, under the SD or phone root
                // chosen by isSavedSd.
                String downloadPath = SSXPathUtils.getVideoPath(context, model, isSavedSd)
                        + "/" + videoid + ".mp4";

                //创建路径
                SSXPathUtils.createPath(downloadPath);

                Log.e("Pop_download", "getLeDownloadUrl downloadpath :" + downloadPath + " videourl："
                        + downloadUrl + " sku：" + sku + " userid：" + user_Id);
                int id = Integer.valueOf(videoid).intValue();
                // A task is queued only when findBoolean reports false for this id; otherwise the
                // lecture is reported as either finished or already in the queue.
                if (!downLoadVideoDao.findBoolean(id)) {
                    DownloadInfoBean bean = new DownloadInfoBean();
                    bean.setDownloadUrl(downloadUrl);
                    bean.setVideoSize(size);
                    bean.setFileName(title);
                    bean.setFileSavePath(downloadPath);
                    bean.setVideoId(videoid);
                    // Auto-resume on and auto-rename off, so the task writes to exactly
                    // downloadPath.
                    bean.setAutoResume(true);
                    bean.setAutoRename(false);

                    bean.setSkuId(sku);
                    bean.setDiccodeId(diccodeId);
                    bean.setDiccodeName(diccodeName);
                    bean.setPicpath(coursepicurl);
                    bean.setCourseId(courseId);
                    bean.setCurrentNode(lineRoad);
                    bean.setVideoType(0);

                    VideoDownloadUtils.addDownTaskInfo(bean);
                    Toast.makeText(context, "成功添加到缓存列表~", Toast.LENGTH_SHORT).show();

                    /**
                     * 把数据保存到数据库。
                     */
                    if (!downLoadVideoDao.findBoolean(Integer.valueOf(videoid))) {
                        DownLoadVideo mDownLoadVideo = new DownLoadVideo();
                        mDownLoadVideo.setDuiaId((int) lectureId);
                        mDownLoadVideo.setTitle(title);
                        mDownLoadVideo.setSkuId(sku);
                        mDownLoadVideo.setDiccodeId(diccodeId);
                        mDownLoadVideo.setDiccodeName(diccodeName);
                        mDownLoadVideo.setCourseId(courseId);
                        mDownLoadVideo.setVideoSize(size);
                        mDownLoadVideo.setVideoPath(urlStr);
                        mDownLoadVideo.setLecturePath(handoutUrl);
                        mDownLoadVideo.setUserId(user_Id);
                        mDownLoadVideo.setIsSavedSD(isSavedSd);
                        mDownLoadVideo.setFilePath(downloadPath);
                        mDownLoadVideo.setDownloadState("false");
                        mDownLoadVideo.setChapterId(model.getChapterId());
                        mDownLoadVideo.setCoursePicPath(coursepicurl);
                        mDownLoadVideo.setLectureOrder(model.getLectureOrder());
                        mDownLoadVideo.setVideoType(0);
                        mDownLoadVideo.setId(lectureId);

                        // The chapter id and name are stored only in chapter mode, and only when
                        // the lecture's chapter is found.
                        if (mUserVideoInfo.isShowChapterName()) {
                            int chaptId = videoListDao.getMyChapterIdByVideoId(model, context);
                            Chapters chapter = videoListDao.getChapterByLectureId(context, lectureId);
                            if (chapter != null) {
                                chapterName = chapter.getChapterName();
                                mDownLoadVideo.setMyChapterId(chaptId);
                                mDownLoadVideo.setChapterName(chapterName);
                            }
                        }
                        mDownLoadVideo.setVideoLength(newLecturesList.get(position).videoLength);
                        mDownLoadVideo.setStudyNum(newLecturesList.get(position).studyNum);
                        // Saves the lesson row and, for a course not kept yet, the course row that the cache screens list.
                        VideoUtils.getInstence().initDBdata(Collections.singletonList(mDownLoadVideo));
                    }

                    positionList.add(position);
                    ShareUtil.saveIntegerData(context, "downloadsize", positionList.size());

                    TongJiApi.trackVideoDownloadAdd(mUserVideoInfo.getUserId(), videoid, diccodeName,
                            mUserVideoInfo.getSkuId(), newLecturesList.get(position).getType());

                    //友盟统计用户视频下载数量
                    Map<String, String> mapUser = new HashMap<String, String>();
                    mapUser.put("video_down_num_all", "全部用户");
                    mapUser.put("video_down_num_user", mUserVideoInfo.isVipUser() ? "vip" : "非vip");
                    mapUser.put("video_down_num_sku", String.valueOf(mUserVideoInfo.getSkuId()));
                    MobclickAgent.onEvent(context, "video_down_num", mapUser);
                } else if (downLoadVideoDao.findVideoDownFinish(Integer.valueOf(videoid))) {
                    Context mContext = context;
                    String string = mContext.getString(R.string.cache_video_down);
                    MyToast.showToast(mContext, string, 0);
                } else {
                    Context mContext = context;
                    String string = mContext.getString(R.string.cache_video_exits);
                    MyToast.showToast(mContext, string, 0);
                }


                // The low-space warning compares the free space reported by SDcardUtil with 500
                // and runs whether or not a task was just added.
                if (isSavedSd) {
                    if (SDcardUtil.getAvalibalSDRoom(context) < 500) {
                        Context mContext = context;
                        String string = mContext.getString(R.string.cache_size_less_500);
                        MyToast.showToast(mContext, string, 1);
                    }
                } else {
                    if (SDcardUtil.getSDCardFreeSize() < 500) {
                        Context mContext = context;
                        String string = mContext.getString(R.string.cache_size_less_500);
                        MyToast.showToast(mContext, string, 1);
                    }
                }
                // Refreshes the badge and redraws the rows so the tapped lecture shows its new
                // state.
                setViewNum();
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Requests the URLs for one lecture on one line. A usable result goes to downloadVideo; a
     * state of 0 with an empty list, or a state of -1 or 1, counts as a failure and retries on the
     * other line, where 1 becomes 2 and any other value becomes 1.
     */
    private void getVideoDownloadUrl(final boolean sd, final int position, final int courseId, final long lectureId, final int lineRoad, final int videoType) {

        Observable<BaseModle<List<VideoUrlBean>>> videoUrl = HttpServer.getVideoHttp(context).getVideoUrl(courseId, lectureId, lineRoad, videoType, 2);

        Observer<BaseModle<List<VideoUrlBean>>> observer = new Observer<BaseModle<List<VideoUrlBean>>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // Each request's Disposable is registered with RxBus under the same fixed key.
                RxBus.getInstance().addSubscription("popdownloadVideoUrl", d);
            }

            @Override
            public void onNext(BaseModle<List<VideoUrlBean>> modle) {
                int state = modle.getState();
                switch (state) {
                    case 0:
                        if (modle.getResInfo() != null && modle.getResInfo().size() > 0) {
                            Comparator comp = new Comparator() {
                                //自定义比较器，按照清晰度从低到高进行排序
                                @Override
                                public int compare(Object lhs, Object rhs) {
                                    VideoUrlBean p1 = (VideoUrlBean) lhs;
                                    VideoUrlBean p2 = (VideoUrlBean) rhs;
                                    if (p1.getVideoDefinition() < p2.getVideoDefinition()) {
                                        return -1;
                                    } else if (p1.getVideoDefinition() == p2.getVideoDefinition()) {
                                        return 0;
                                    } else if (p1.getVideoDefinition() > p2.getVideoDefinition()) {
                                        return 1;
                                    }
                                    return 0;
                                }
                            };
                            // Sorts the response list in place from lowest to highest definition.
                            Collections.sort(modle.getResInfo(), comp);
                            String videoUrl = "";
                            // Prefers the second-lowest definition and falls back to the lowest
                            // when that entry is null or has an empty URL. Example: definitions 3,
                            // 1, 2 sort to 1, 2, 3 and the URL with definition 2 is used.
                            if (modle.getResInfo().size() > 1) {//有2条数据以上时
                                if (modle.getResInfo().get(1) != null && !TextUtils.isEmpty(modle.getResInfo().get(1).getVideoUrl())) {
                                    //有第二条数据，就取第二条的视频数据
                                    videoUrl = modle.getResInfo().get(1).getVideoUrl();
                                } else {
                                    videoUrl = modle.getResInfo().get(0).getVideoUrl();
                                }
                            } else {//只有一条数据包括一条以下
                                videoUrl = modle.getResInfo().get(0).getVideoUrl();
                            }
                            downloadVideo(videoUrl, position, sd, lineRoad);
                        } else {
                            // Failure count starting at 0 from dowloadVideo: failures 1 and 2
                            // retry on alternating lines, and failure 3 exceeds 2 and shows the
                            // could-not-add toast, so at most three requests are made.
                            retrymap.put(lectureId, (retrymap.get(lectureId) != null ? retrymap
                                    .get(lectureId) : 0) + 1);
                            if (retrymap.get(lectureId) > 2) {
                                MyToast.showToast(context, context.getString(R.string.cache_video_noadd), 0);
                            } else {
                                getVideoDownloadUrl(sd, position, courseId, lectureId, lineRoad == 1 ? 2 : 1, videoType);
                            }
                        }
                        break;
                    case -1:
                    case 1:
                        retrymap.put(lectureId, (retrymap.get(lectureId) != null ? retrymap
                                .get(lectureId) : 0) + 1);
                        if (retrymap.get(lectureId) > 2) {
                            MyToast.showToast(context, context.getString(R.string.cache_video_noadd), 0);
                        } else {
                            getVideoDownloadUrl(sd, position, courseId, lectureId, lineRoad == 1 ? 2 : 1, videoType);
                        }
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("newvideopath", e.toString());
                // Transport errors use the same map but a lower bound: starting from 0, errors 1
                // and 2 raise the count and retry, and error 3 finds a count of 2, which is above
                // 1, and stops with a toast. Failures of both kinds add to one count.
                if (retrymap.get(lectureId) != null
                        && retrymap.get(lectureId) > 1) {
                    Context mContext = context;
                    MyToast.showToast(mContext,
                            mContext.getString(R.string.cache_video_noadd), 0);
                } else {
                    if (retrymap.get(lectureId) == null) {
                        retrymap.put(lectureId, 1);
                    } else {
                        retrymap.put(lectureId, retrymap.get(lectureId) + 1);
                    }
                    getVideoDownloadUrl(sd, position, courseId, lectureId, lineRoad == 1 ? 2 : 1, videoType);
                }
            }

            @Override
            public void onComplete() {

            }
        };
        // The request runs on the io scheduler and results arrive on the main thread, where
        // downloadVideo shows toasts and refreshes views.
        videoUrl.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }


    /**
     * From the playback screen the popup reuses that activity's DAO instances instead of creating
     * its own.
     */
    private void initDB() {
        if ("VideoPlay".equals(whereFrom)) {// 如果是VideoPlayActivity，就去获取VideoPlayActivity里的downLoadVideoDao
            VideoPlayActivity videoAct_play = (VideoPlayActivity) context;
            downLoadVideoDao = videoAct_play.downLoadVideoDao;
            videoListDao = videoAct_play.videoListDao;
        } else {// 否则，就重新创建一份downLoadVideoDao
            downLoadVideoDao = new DownLoadVideoDao(context);
            videoListDao = VideoListDao.getInstence(context);
        }
    }


    /**
     * The badge counts the tasks returned by queryAllDowninginfo(0), caps the text at "99+" and
     * becomes INVISIBLE rather than GONE when there are none, so the layout keeps its space.
     */
    private void setViewNum() {

        if (pop_down_num_tv != null) {
            if (VideoDownloadUtils.queryAllDowninginfo(0) != null && VideoDownloadUtils.queryAllDowninginfo(0).size() > 0) {
                pop_down_num_tv.setVisibility(View.VISIBLE);
                if (VideoDownloadUtils.queryAllDowninginfo(0).size() > 99) {
                    pop_down_num_tv.setText("99+");
                } else {
                    pop_down_num_tv.setText("" + VideoDownloadUtils.queryAllDowninginfo(0).size());
                }
            } else {
                pop_down_num_tv.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 下载视频 如果已经添加过则提示已经添加
     *
     * @param position
     * @param datares 线路
     */
    public void dowloadVideo(int position, int datares) {
        Log.e("Pop_download"," dowloadaddVideo position:"+position+" datares:"+datares);
        retrymap.put(newLecturesList.get(position).getId(), 0);
        // With an SD card present, the stored phone/SD choice is used once the chooser has been
        // shown; before that, this tap only opens the chooser and nothing is downloaded until the
        // user taps again.
        if (hassd) {
            boolean hasShow = GetSharesUtils.hasShowChoose(context);
            ShareUtil.saveBooleanData(context, "isShowFeedBack", true);
            if (hasShow) {
                getVideoDownloadUrl(GetSharesUtils.getDownloadChoose(context), position, courseId, newLecturesList.get(position).getId(), datares, videoType);
            } else {
                showChooseDialog(atLoactionView);
            }
        } else {
            // Without an SD card the file always goes to phone storage, and the lecture's own
            // course id is sent.
            getVideoDownloadUrl(false, position, newLecturesList.get(position).getCourseId(), newLecturesList.get(position).getId(), datares, videoType);
        }

    }




    String fileStoreDir;


    /**
     * Saves the handout PDF of the lecture at index as <app external files>/lecture/<lecture
     * id>.pdf. A cached copy is moved there and its record turned into a saved one; otherwise the
     * file is downloaded when a handout URL exists, and nothing happens when it is empty.
     */
    public void downloadLectureNote(final int index) {
        fileStoreDir = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/files/lecture/";

        LectureNotes zhangjielist = ChapterLectureDao.getInstence().getLectureNotesById(context, newLecturesList.get(index).getId());
        //这里是优先查询缓存课件，如果有则下载缓存课件，没有则从联网去下载
        if (zhangjielist != null && zhangjielist.getIsCache()) {
            //缓存课件
            //直接拷贝到保存文件夹中
            FileUtils.copyFile(zhangjielist.getCachPath(), fileStoreDir + String.valueOf(newLecturesList.get(index).getId()) + ".pdf");
            //删除缓存文件
            FileUtils.deleteOneFile(zhangjielist.getCachPath());
            //设置课件属性为保存。不是缓存
            zhangjielist.setCachPath("");
            // The save path is the same file the cached copy was copied to.
            zhangjielist.setSavePath(fileStoreDir + String.valueOf(newLecturesList.get(index).getId()) + ".pdf");
            zhangjielist.setIsSave(true);
            zhangjielist.setIsCache(false);
            Log.e("Pop_download", "downloadLecturePdf:" + zhangjielist.getSavePath());
            ChapterLectureDao.getInstence().updateLectureNotes(context, zhangjielist);
        } else {
            if (!TextUtils.isEmpty(newLecturesList.get(index).getLectureHandoutsUrl())) {
                Flowable<ResponseBody> downPdfFile = HttpServer.getDownHttp(context).getDownPdfFile(newLecturesList.get(index).getLectureHandoutsUrl());
                // callBack is a field. Each call replaces it, so the pipeline below uses the
                // instance and the lecture captured by this call.
                final Lecture lecture = newLecturesList.get(index);
                final FileCallBack<ResponseBody> fileCallBack = new FileCallBack<ResponseBody>(fileStoreDir, String.valueOf(lecture.id) + ".pdf") {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {

                    }

                    @Override
                    public void progress(long progress, long total) {

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {

                    }


                    @Override
                    public void onError(Throwable e) {
                        Log.e("Pop_download", "e:" + e.toString());
                    }
                };
                callBack = fileCallBack;
                downPdfFile
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .doOnNext(new Consumer<ResponseBody>() {
                            @Override
                            public void accept(@NonNull ResponseBody responseBody) throws Exception {
                                // saveFile runs on the io thread before the record is written, so
                                // if it throws, no LectureNotes row is saved and the error reaches
                                // FileSubscriber.
                                if (responseBody != null) {
                                    //保存pdf
                                    fileCallBack.saveFile(responseBody);
                                    //保存课件数据
                                    LectureNotes mLectureNotes = new LectureNotes();
                                    mLectureNotes.setIsCache(false);
                                    mLectureNotes.setIsSave(true);
                                    mLectureNotes.setId(lecture.getId());
                                    mLectureNotes.setSavePath(fileStoreDir + String.valueOf(lecture.id) + ".pdf");
                                    mLectureNotes.setCachPath("");
                                    mLectureNotes.setChapterid(lecture.getChapterId());
                                    mLectureNotes.setCourseId(lecture.getCourseId());
                                    mLectureNotes.setLectureName(lecture.getLectureName());
                                    mLectureNotes.setUrl(lecture.getLectureHandoutsUrl());
                                    Log.e("Pop_download", "downloadLecturePdf:" + mLectureNotes.getSavePath());
                                    ChapterLectureDao.getInstence().saveLectureNotes(context, mLectureNotes);

                                }
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new FileSubscriber<ResponseBody>(fileCallBack));
            }
        }

    }

    FileCallBack<ResponseBody> callBack;

    public void hasDownload(final int position) {
        if (position >= newLecturesList.size()) {
            return;
        }
        if ((newLecturesList.get(position).getType() != 0 && mUserVideoInfo.isVipUser()) || newLecturesList.get(position).getType() == 0) {
            dowloadVideo(position, 2);
        } else {
            MyToast.showToast(context, "vip视频，非vip用户暂不提供下载，请开通会员下载", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 更新界面数据
     */
    public void listviewUpdata() {
        setViewNum();
        initData();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reloads the user, then rebuilds the row data: chapter mode adds a title slot per chapter
     * followed by its lectures, plain mode takes the course's lecture list.
     */
    public void initData() {
        mUserVideoInfo = UserVideoInfoDao.getInstence().getUser(context);
        user_Id = mUserVideoInfo.getUserId();
        datares = VideoDownloadUtils.getInstance().getVideoLine(context);
        // Reset before either branch, so in plain mode a null lecture list leaves count at 0 and
        // the list shows no rows even though the old lectures remain in newLecturesList.
        count = 0;
        videoList = new ArrayList<Chapters>();
        if (mUserVideoInfo.isShowChapterName()) {
            videoList = VideoListDao.getInstence(context).getData(context, mUserVideoInfo).getChapters();
            titleList.clear();
            countList.clear();
            newLecturesList.clear();
            for (int i = 0; i < videoList.size(); i++) {
                if (videoList.get(i).lectures != null) {
                    count = count + videoList.get(i).lectures.size();
                }
                // count already includes this chapter's lectures and i + 1 titles come before or
                // at this point, giving the position of the next chapter's title row.
                countList.add(count + (i + 1));
                titleList.add("第" + (i + 1) + "章：" + videoList.get(i).chapterName);
                if (mUserVideoInfo != null && mUserVideoInfo.isShowChapterName()) {
                    // An empty Lecture fills the title row's slot so that newLecturesList
                    // indices stay equal to adapter positions. Every chapter gets this slot,
                    // including one without lectures.
                    newLecturesList.add(new Lecture());//标题占个位置，实际不参和具体的播放
                }
                if (videoList.get(i).lectures != null && videoList.get(i).lectures.size() > 0) {
                    newLecturesList.addAll(videoList.get(i).lectures);
                }
            }
        } else {
            List<Lecture> lectures = VideoListDao.getInstence(context).getData(context, courseId, diccodeId, false).getLectures();
            if (lectures != null) {
                newLecturesList.clear();
                newLecturesList.addAll(lectures);
                count = newLecturesList.size();
            }
        }
        // The adapter is created once and afterwards only notified; the click listener is replaced
        // on every call.
        if (adapter == null) {
            adapter = new MyAdapter();
            lv_download_video.setAdapter(adapter);
        }

        lv_download_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 and every value in countList are title rows, so taps on them are
                // ignored.
                if (mUserVideoInfo != null && mUserVideoInfo.isShowChapterName()) {
                    if (position == 0) return;//第一个为标题，防止点击处理。没有相对应的业务逻辑
                    for (int i = 0; i < countList.size(); i++) {
                        if (countList.get(i) == position) {
                            return;//如果包含当前点击的条目,那么判定为点击标题，则不处理当前条目
                        }
                    }
                }

                videoIndex = position;
                long currentTime = System.currentTimeMillis();
                // A tap within 2000 ms of the last accepted one is rejected with a toast and does
                // not move clickTime forward.
                if (currentTime - clickTime < 2000) {
                    MyToast.showToast(context, "别着急，别点那么快...", Toast.LENGTH_SHORT);
                    return;
                }
                clickTime = currentTime;
                if (SSXUtils.hasNetWorkConection(context)) {

                    //判断网络是不是非wifi，默认为4g网络状态
                    if (!"WIFI".equals(SSXUtils.getNetworkName(context))) {
                        if (!ShareUtil.getBooleanData(context, "is_start_234cache", false)) {
                            if (!ShareUtil.getBooleanData(context, "isgoonvideo", false)) {
                                showNetworkstateChooseDialog();
                            } else {

                                //继续提交下载
                                hasDownload(position);
                            }
                        } else {
                            Toast.makeText(context, context.getString(R.string.allow234_warn), Toast.LENGTH_LONG).show();
                            hasDownload(position);
                        }
                    } else {
                        hasDownload(position);
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.video_nonet), Toast.LENGTH_LONG).show();
                }

            }
        });

    }

    /**
     * Holder for chapter title rows (view type 0).
     */
    private class ViewHolder_Title {
        TextView tv_video_title;
    }

    /**
     * Holder for lecture rows (view type 1).
     */
    private class ViewHolder_Content {
        ImageView iv_video_state;
        TextView tv_video_title;
        TextView tv_show_downloadCacheState;
        TextView tv_download_size;
    }

    /**
     * Renders titles and lectures from the shared lists; a row's type is decided by its position,
     * as described for countList.
     */
    private class MyAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
        private LayoutInflater mInflater;

        public MyAdapter() {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Chapter mode has one extra row per chapter title.
            if (mUserVideoInfo != null && mUserVideoInfo.isShowChapterName()) {
                return count + titleList.size();
            } else {
                return count;
            }
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        /**
         * Views are recycled per type, so a row's holder always matches the type getItemViewType
         * gives for i.
         */
        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            ViewHolder_Content viewtitle = null;
            ViewHolder_Title viewContent = null;
            int type = getItemViewType(i);
            if (convertView == null) {
                if (type == 0) {
                    viewContent = new ViewHolder_Title();
                    convertView = mInflater.inflate(R.layout.video_download_title_lv_item, parent, false);
                    viewContent.tv_video_title = convertView.findViewById(R.id.tv_video_title);
                    convertView.setTag(viewContent);

                } else if (type == 1) {
                    viewtitle = new ViewHolder_Content();
                    convertView = mInflater.inflate(R.layout.video_download_lv_item, parent, false);
                    viewtitle.tv_video_title = convertView.findViewById(R.id.tv_video_title);
                    viewtitle.tv_show_downloadCacheState = convertView.findViewById(R.id.tv_show_downloadCacheState);
                    viewtitle.iv_video_state = convertView.findViewById(R.id.iv_video_state_1);
                    viewtitle.tv_download_size = convertView.findViewById(R.id.tv_download_size);
                    convertView.setTag(viewtitle);
                }

            } else {
                if (type == 0) {
                    viewContent = (ViewHolder_Title) convertView.getTag();
                } else if (type == 1) {
                    viewtitle = (ViewHolder_Content) convertView.getTag();
                }
            }

            switch (type) {
                case 0:
                    // Position 0 shows the first chapter's title; any other title row at
                    // countList[j] shows title j + 1, and the last countList value has no title
                    // and is never reached.
                    if (i == 0) {
                        viewContent.tv_video_title.setText(titleList.get(0));
                    }
                    for (int j = 0; j < countList.size(); j++) {
                        if (i == countList.get(j)) {
                            if ((j + 1) < titleList.size()) {
                                viewContent.tv_video_title.setText(titleList.get(j + 1));
                            }
                        }
                    }
                    break;
                case 1:
                    // Past the end of newLecturesList the recycled view is returned unchanged.
                    if (i < newLecturesList.size()) {
                        viewtitle.tv_video_title.setText(newLecturesList.get(i).getLectureName());
                    } else {
                        return convertView;
                    }
                    /**
                     * 获取到下载数据对应的状态
                     */
                    String downloadState = downLoadVideoDao.find(newLecturesList.get(i).getId());
                    // The watched icon and colour need a logged-in user (id above 0) and an upload
                    // record marked finished; every other case uses the unwatched style.
                    if (mUserVideoInfo.getUserId() > 0) {
                        UploadBean uploadBean = UploadBeanDao.getInstance().findUploadBeanByLectureId(newLecturesList.get(i).getId(), mUserVideoInfo.getUserId(), context);
                        if (uploadBean != null) {
                            if (uploadBean.getIsFinish() == 1) {//已看完
                                viewtitle.iv_video_state.setImageResource(R.drawable.xiazai_1_3x);
                                viewtitle.tv_video_title.setTextColor(context.getResources().getColor(R.color.pop_down_videoname_yikan_tv));
                            } else {
                                viewtitle.iv_video_state.setImageResource(R.drawable.xiazai_2_3x);
                                viewtitle.tv_video_title.setTextColor(context.getResources().getColor(R.color.pop_down_videoname_weikan_tv));
                            }
                        } else {//没有看过
                            viewtitle.iv_video_state.setImageResource(R.drawable.xiazai_2_3x);
                            viewtitle.tv_video_title.setTextColor(context.getResources().getColor(R.color.pop_down_videoname_weikan_tv));
                        }
                    } else { //没有登录
                        viewtitle.iv_video_state.setImageResource(R.drawable.xiazai_2_3x);
                        viewtitle.tv_video_title.setTextColor(context.getResources().getColor(R.color.pop_down_videoname_weikan_tv));
                    }

                    // Download state strings: "" means not queued and "1" both show the size;
                    // "true" shows 已缓存 and "false" shows 下载中. Any other value leaves whatever the
                    // recycled view last showed.
                    if ("".equals(downloadState)) {//未添加下载
                        viewtitle.tv_show_downloadCacheState.setVisibility(View.GONE);
                        viewtitle.tv_download_size.setVisibility(View.VISIBLE);
                    } else if ("true".equals(downloadState)) {
                        viewtitle.tv_show_downloadCacheState.setVisibility(View.VISIBLE);
                        viewtitle.tv_download_size.setVisibility(View.GONE);
                        viewtitle.tv_show_downloadCacheState.setTextColor(context.getResources().getColor(R.color.video_state_yilixian_bg));
                        viewtitle.tv_show_downloadCacheState.setText("已缓存");
                    } else if ("false".equals(downloadState)) {
                        viewtitle.tv_show_downloadCacheState.setVisibility(View.VISIBLE);
                        viewtitle.tv_download_size.setVisibility(View.GONE);
                        viewtitle.tv_show_downloadCacheState.setText("下载中");
                        viewtitle.tv_show_downloadCacheState.setTextColor(context.getResources().getColor(R.color.video_state_dowing_bg));
                    } else if ("1".equals(downloadState)) {
                        viewtitle.tv_show_downloadCacheState.setVisibility(View.GONE);
                        viewtitle.tv_download_size.setVisibility(View.VISIBLE);
                    }

                    //加载大小
                    if (TextUtils.isEmpty(newLecturesList.get(i).getVideoSize())) {//如果没有大小，直接隐藏
                        viewtitle.tv_download_size.setVisibility(View.GONE);
                    }

                    break;
            }
            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * In plain mode every row is a lecture; in chapter mode position 0 and the countList
         * positions are titles.
         */
        @Override
        public int getItemViewType(int i) {
            int type = -1;
            if (mUserVideoInfo != null && mUserVideoInfo.isShowChapterName()) {
                if (i == 0) {
                    type = 0;
                } else {
                    for (int j = 0; j < countList.size(); j++) {
                        if (i == countList.get(j)) {
                            type = 0;
                            return type;
                        }
                    }
                    type = 1;
                }
                return type;
            } else {
                return 1;
            }

        }

        /**
         * Only position 0 reports pinned, in both chapter and plain mode.
         */
        @Override
        public boolean isItemViewTypePinned(int i) {
            if (i == 0) {
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * 显示是选择存放空间
     * 必须选择一个定位。
     */
    public void showChooseDialog(View v) {
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.video_dialog_choose_path, null);
        TextView tv_memory_phone = contentView
                .findViewById(R.id.tv_space_phone1);
        TextView tv_memory_sd = contentView.findViewById(R.id.tv_space_sd1);
        if (GetSharesUtils.getDownloadChoose(context)) {
            tv_memory_phone.setTextColor(ContextCompat.getColor(context, R.color.download_video_ing_numtv_color));
            tv_memory_sd.setTextColor(ContextCompat.getColor(context, R.color.video_bottom));
        } else {
            tv_memory_phone.setTextColor(ContextCompat.getColor(context, R.color.video_bottom));
            tv_memory_sd.setTextColor(ContextCompat.getColor(context, R.color.download_video_ing_numtv_color));
        }
        popChooseDialog = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popChooseDialog.setFocusable(true);
        popChooseDialog.setOutsideTouchable(true);
        popChooseDialog.showAtLocation(
                v,
                Gravity.NO_GRAVITY, 0, 0);
        GetSharesUtils.setHasShowChoose(context, true);
        tv_memory_phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GetSharesUtils.setDownloadChoose(context, false);
                popChooseDialog.dismiss();
            }
        });
        tv_memory_sd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GetSharesUtils.setDownloadChoose(context, true);
                popChooseDialog.dismiss();
            }
        });
    }

    /**
     * 检查到当前为非wifi网络的时候
     * 弹出dialog框提示用户继续使用4g流量缓存
     */
    public void showNetworkstateChooseDialog() {
        // Only launches DialogActivity; the download of the tapped row does not continue from
        // here.
        Intent intent = new Intent(context, DialogActivity.class);
        context.startActivity(intent);
    }

    /**
     * 更新数据是否是VIP用户
     */
    public void updateVideoInfo() {
        // Refreshes only the user; the row layout follows the new chapter setting only after
        // initData or listviewUpdata runs.
        mUserVideoInfo = UserVideoInfoDao.getInstence().getUser(context);
    }


}
