/*
 * Hosts lecture video playback and the course panels around it: a player view, a tab strip with a
 * pager (video list, lecture notes, question page), a function bar fragment, an ad slot and a
 * download popup. setContentLayout must run before initResources, because it sets the static
 * instance, the app context and the disk cache that initResources reads. initResources must run
 * before initView, because it loads userVideoInfo and the lecture ids that initView and
 * showCourseConfigs use. Playback runs playDuiaVideo, then playVideo, which either opens a
 * downloaded file or fetches stream URLs with getVideoUrl. A failed URL request flips videoline
 * between 1 and 2 once through errorChangeData, and a second failure opens the complaint dialog.
 * Tab, function and ad entries come from getCourseConfigs, are cached per sku, and are replayed by
 * showCourseConfigs for 24 hours.
 */
package com.evdanix.video;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.evdanix.onlineconfig.api.OnlineConfigManager;
import com.evdanix.video.api.VideoConstans;
import com.evdanix.video.base.BaseActivity;
import com.evdanix.video.base.BasePager;
import com.evdanix.video.base.BaseRecyclerAdapter;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.Chapters;
import com.evdanix.video.bean.ConsultBean;
import com.evdanix.video.bean.Course;
import com.evdanix.video.bean.DownLoadCourse;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.NavigatEntity;
import com.evdanix.video.bean.ReloadVideo;
import com.evdanix.video.bean.ShareInfo;
import com.evdanix.video.bean.TimestampBean;
import com.evdanix.video.bean.UploadBean;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.Video;
import com.evdanix.video.bean.VideoUrlBean;
import com.evdanix.video.cache.ACache;
import com.evdanix.video.cache.NewCacheActivity;
import com.evdanix.video.db.CourseDao;
import com.evdanix.video.db.DownLoadCourseDao;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.db.UploadBeanDao;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.video.download.lecturenotes.RxBus;
import com.evdanix.video.http.HttpServer;
import com.evdanix.living_sdk.living.http.ServerHandler;
import com.evdanix.video.ijk.MyIjkVideoView;
import com.evdanix.video.ijk.VideoPlayerService;
import com.evdanix.video.pager.NewAnswerQuestion;
import com.evdanix.video.pager.NewVideoPager;
import com.evdanix.video.pager.NewlecturePager;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.evdanix.video.utils.ApplicationsHelper;
import com.evdanix.video.utils.FileUtils;
import com.evdanix.video.utils.FrescoUtil;
import com.evdanix.video.utils.GetSharesUtils;
import com.evdanix.video.utils.MyToast;
import com.evdanix.video.utils.SDcardUtil;
import com.evdanix.video.utils.SSXUtils;
import com.evdanix.video.utils.ShareUtil;
import com.evdanix.video.utils.UploadManager;
import com.evdanix.video.utils.UploadServiceManager;
import com.evdanix.video.utils.VideoUtils;
import com.evdanix.video.videoplay.FunctionFragment;
import com.evdanix.video.view.Pop_SellBook;
import com.evdanix.video.view.Pop_complain;
import com.evdanix.video.view.Pop_download;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import event.RefreshEvent;
import event.ScreenOrientationEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Activity that owns the player and all of its panels. A static reference to the running instance
 * is set in setContentLayout and cleared in onDestroy, so other classes can reach it through
 * getActivity.
 */
public class VideoPlayActivity extends BaseActivity {
    /**
     * Chapter of the current lecture. It is set from the intent, from the first lecture in
     * getVideoPlayData, or from the chapter lookup in initResources.
     */
    public long chapterId;
    public String chapterName;
    public String chapterRank;
    public Course course;
    public int courseId;
    public DownLoadVideoDao downLoadVideoDao;
    private DownLoadCourseDao downLoadCourseDao;
    /**
     * Local file of the current lecture. When it is null or empty, playVideo streams from the
     * network instead of opening a file.
     */
    public String path;
    Animation animation_alpha_hide;
    Animation animation_alpha_show;
    Animation animation_right_in;
    Animation animation_right_out;
    public NewAnswerQuestion answerQuestionPager;
    InputMethodManager im;
    /**
     * Current lecture id. video_Id holds the same value as text, and every place that changes one
     * also changes the other.
     */
    public long int_id;
    public Lecture lecture;
    public int lecture_Position;
    public NewlecturePager lecturePager;
    public ImageView iv_videobar_show_first;
    public MyIjkVideoView mVideoView;
    public String coursepicurl;
    /**
     * Downloaded file path waiting to be played. playDuiaVideo moves it into path and then resets
     * it to "", so the next call looks the download up again.
     */
    public String realPath = "";
    public boolean hasExtSDCard = false;
    public ListView listView_fullscreen;
    public UploadManager uploadManager;
    public UserVideoInfo userVideoInfo;
    public Pop_SellBook pop_sellBook;
    private NavigatEntity sellBookEntity;
    public Pop_complain pop_complain;
    public VideoListDao videoListDao;
    public VideoSelectAdapter videoPinnerAdapter;
    public String videoName;
    public NewVideoPager videoPager;
    public long video_position;
    public String video_Id;
    /**
     * Returned by get_Where_item. No code in this class changes it from 1.
     */
    private int where_item = 1;
    /**
     * Set by playNextVideo to the index of the last row when a chapter ends.
     */
    public int videoIndex = 0;
    public List<Lecture> lecturesList = new ArrayList<>();
    public int diccodeId;
    /**
     * Pages shown by viewPager. addViewPagerData rebuilds this list from listContent, and
     * MyPagerAdapter reads it by position.
     */
    private List<BasePager> lists = new ArrayList<>();
    /**
     * False while a downloaded file is playing and true while streaming, as set by playDuiaVideo.
     */
    boolean isCheckDownloadState = true;
    public boolean isLockScreen = false;
    private RelativeLayout rl_all;
    private ACache mACache;
    public int sku;
    private RecyclerView cn_view;
    private ContentNavigtAdapter rcyAdapter;
    private ViewPager viewPager;
    private MyPagerAdapter pagerAdapter;
    /**
     * Together with mClickLand, mClickPort and is_fullScreen, this lets the orientation listener
     * tell a rotation the user asked for through the full-screen button apart from one the sensor
     * reports.
     */
    public boolean isClickFullScreen = false;
    public boolean mClickLand = true;
    public boolean mClickPort = true;
    public Boolean is_fullScreen = false;
    /**
     * When it holds two or more entries, onBackPressed returns the current video's name, id and
     * chapter to the caller with result code 2.
     */
    private HashSet<Integer> videoset = new HashSet<>();
    private List<UploadBean> uploadBeanList = new ArrayList<>();
    private Pop_download download_PopWindow;
    private OrientationEventListener mOrientationListener;
    private LinearLayout ll_bottom;
    /**
     * Static handle to the live activity. getActivity returns it, and it is null before
     * setContentLayout and after onDestroy.
     */
    private static VideoPlayActivity context;
    private Context mAppContext;
    /**
     * Start of the current watch interval in milliseconds. savePlayVideoTime adds the elapsed time
     * since this moment to playvideotime.
     */
    public long playvideotimeBegin = 0;
    /**
     * Watch time accumulated for today. initResources restores it only when the saved date is
     * today, so the total restarts each day.
     */
    private long playvideotime = 0;
    /**
     * True when the activity opens without a lecture id. The first successful getDataByNet then
     * plays videoPager.position_current, and playVideo clears the flag.
     */
    private boolean isFirstWatch = false;
    private boolean isShowComplain = false;
    /**
     * Playback line, 1 or 2, sent with getVideoUrl. playVideo resets it to defaultres, and
     * errorChangeData and reloadChangeData flip it.
     */
    private int videoline = 0;
    /**
     * Default line read from online config by initOnlineConfigParm. It is 2 only when the config
     * value is set to something other than "1".
     */
    private int defaultres = 1;
    /**
     * Set when reloadChangeData has switched lines. Once this flag or haserrorchange is set, later
     * failures open the complaint dialog instead of switching again. resetChangedata clears both
     * flags.
     */
    private boolean hasreloadchange = false;
    private boolean haserrorchange = false;
    /**
     * Skips mVideoView.onResume and triggers tongji only on the first onResume.
     */
    private boolean isFirstResume = true;
    /**
     * Set by onNewIntent. playIfonNewIntent consumes it to play the lecture that the new intent
     * carried.
     */
    private boolean onNewIntent = false;
    /**
     * Time of the last accepted ad click, used to ignore clicks less than 2000 ms apart.
     */
    private long clickTime = 0;
    /**
     * New random UUID for each playNextVideo call and each initResources call.
     */
    public String seriaNumber = null;
    /**
     * Handles message 4, sent by initDownloadInterface's worker thread after download states are
     * reconciled, by refreshing the video list. Delayed tasks such as the first play and the list
     * hint are also posted here.
     */
    private Handler serverHandler = new ServerHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4://下载
                    if (videoPager != null) {
                        videoPager.listViewUpdate();
                    }
                    break;
            }
        }
    };
    /**
     * Type 1 config entries. Each becomes a tab and a pager page.
     */
    private List<NavigatEntity> listContent = new ArrayList<>();
    /**
     * Type 2 config entries, except the three sell-book codes, shown by the function fragment.
     */
    private List<NavigatEntity> listFunction = new ArrayList<>();
    /**
     * Type 3 config entries, read by updateAD.
     */
    private List<NavigatEntity> listAdconsult = new ArrayList<>();
    /**
     * Type 4 config entries. updateAD only uses the first one.
     */
    private List<NavigatEntity> listAd = new ArrayList<>();
    /**
     * Sum of getStudyNum over lecturesList, shown on the player.
     */
    private int studyNum = 0;
    /**
     * Time the screen was opened. onDestroy reports the time elapsed since then as an analytics
     * value.
     */
    private long umengWatchVideoTime;
    /**
     * Cancelled and cleared in onDestroy together with mForceShareTimer.
     */
    private TimerTask mShowForceShareTask;
    private Timer mForceShareTimer;
    private String trackTjRId;
    private FunctionFragment mFunctionFragment;
    /**
     * Video type sent with getVideoUrl: 1 when the online config value is empty or "1", otherwise
     * 2.
     */
    private int videoType;
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks;

    /**
     * Click handler for the download popup: the close button toggles the popup, the cache button
     * opens the cache screen, and the path button offers the storage choice only when an external
     * SD card exists.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.pop_close_fl) {
                showDownloadPopWindow();
            } else if (v.getId() == R.id.po_down_hcgl) {
                if (download_PopWindow.isShowing()) {
                    download_PopWindow.dismiss();
                }
                Intent intent = new Intent(ApplicationsHelper.context(), NewCacheActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.pop_down_choosepath_tv) {
                if (hasExtSDCard) {
                    showChooseDialog();
                } else {
                    MyToast.showToast(ApplicationsHelper.context(), "您的手机缺少外置SD卡,无法选择!", 0);
                }
            }
        }
    };
    /**
     * Built in initResources, with one entry per chapter giving the row index just past that
     * chapter when header rows are counted.
     */
    private List<Integer> countList;

    /**
     * Posts a consult request for courseId and ignores the reply. Errors are only logged, and the
     * request is bound to the activity lifecycle.
     */
    public void commitConsult() {
        Observable<BaseModle> observable = HttpServer.getHttp(context).commitConsult(courseId);
        Observer<BaseModle> observer = new Observer<BaseModle>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(BaseModle baseModle) {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("VideoPlayActivity", "commitConsult exception:" + e.toString());
            }

            @Override
            public void onComplete() {
            }
        };
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseModle>bindToLifecycle())
                .subscribe(observer);
    }

    /**
     * Detects the soft keyboard from the window's visible frame while the complaint dialog is
     * open. screenHeight, captured in initView, is the bottom of the frame with no keyboard.
     * Example: with screenHeight 1920, a keyboard that moves r.bottom to 1100 sends the dialog to
     * the top and pauses the video. Closing the keyboard brings r.bottom back within 130 px, which
     * moves the dialog to the bottom and restarts the video.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Amounts to pop_complain != null && getDialog() != null. The later
            // getDialog().isShowing() calls rely on this check.
            if (pop_complain != null && (pop_complain == null || pop_complain.getDialog() != null)) {
                Rect r = new Rect();
                rl_all.getWindowVisibleDisplayFrame(r);
                if (pop_complain != null && pop_complain.getDialog().isShowing()) {
                    // The restore branch runs first and returns. Otherwise a frame that is still
                    // slightly short of screenHeight would fall into the second block and raise
                    // the dialog again.
                    if ((screenHeight - r.bottom) <= 130 && isShowComplain) {
                        isShowComplain = false;
                        pop_complain.setDialogGravity(Gravity.BOTTOM);
                        if (mVideoView != null && !mVideoView.isPlaying()) {
                            Log.e("videostart","onGlobalLayoutListener" );
                            mVideoView.start();
                        }
                        return;
                    }
                }
                if (pop_complain != null && pop_complain.getDialog().isShowing()) {
                    if (r.bottom < screenHeight) {
                        // Remembers that this listener raised the dialog and paused playback, so
                        // only this listener undoes it.
                        isShowComplain = true;
                        pop_complain.setDialogGravity(Gravity.TOP);
                        if (mVideoView != null && mVideoView.isPlaying()) {
                            Log.e("videopause","onGlobalLayoutListener" );
                            mVideoView.pause();
                        }
                    }
                }
            }
        }
    };
    int screenHeight;
    public PopupWindow popChooseDialog = null;
    /**
     * Reacts to connectivity changes. On a network other than WIFI, it pauses the player and shows
     * the mobile-data dialog when all of these hold: the user has not chosen to keep going
     * ("runoffgoon"), watching on WIFI only is on ("wifisee", default true), the current lecture
     * is not downloaded, and the player is playing. Otherwise, if the lecture is not downloaded,
     * it shows a warning toast.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            try {
                if (arg1.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    Log.e("VideoPlayActivity", "网络状态已经改变");
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                    if (info != null && info.isAvailable()) {
                        String name = info.getTypeName();
                        Log.e("VideoPlayActivity", "当前网络名称：" + name);
                        String Videoposition = "";
                        // Compared with NetworkInfo.getTypeName, which reports "WIFI" for wireless
                        // connections.
                        if (!"WIFI".equals(name)) {
                            // Download state of the current lecture. The text "true" means a
                            // finished download, so playback does not need the network.
                            Videoposition = downLoadVideoDao.find(int_id);
                            if (!ShareUtil.getBooleanData(arg0, "runoffgoon", false) && ShareUtil.getBooleanData(arg0, "wifisee", true) && !Videoposition.equals("true") && mVideoView.isPlaying()) {
                                Log.e("videopause","网络切换" );
                                mVideoView.pause();
                                // Saves the list position so playback can continue at the same row
                                // after the dialog.
                                ShareUtil.saveIntegerData(arg0, "playOtherPosition", videoPager.position_current);
                                if (mVideoView != null) {
                                    mVideoView.showRunoffDialog();
                                }
                                return;
                            }
                            if (!Videoposition.equals("true"))
                                MyToast.showToast(getBaseContext(), getString(R.string.allow234_warn4), 1);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    public PopupWindow popVipCourseDialog = null;

    /**
     * Fetches the tab, function and ad configuration for an app type and sku. doOnNext splits the
     * entries into the four lists, sorts them, caches them and picks the sell-book entry. The
     * extra observeOn hops then post onNext to a later main-thread turn, where the UI is rebuilt
     * from the filled lists.
     */
    public void getCourseConfigs(int app_type, int sku) {
        Observable<BaseModle<List<NavigatEntity>>> observable = HttpServer.getConfigsHttp(
                context).getCourseConfigs(app_type, sku);
        Observer<BaseModle<List<NavigatEntity>>> observer = new Observer<BaseModle<List<NavigatEntity>>>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {

            }

            @Override
            public void onNext(BaseModle<List<NavigatEntity>> modle) {
                // State 0 shows the tab strip, rebuilds tabs and pages, shows the sell-book ad and
                // hands the function entries to the fragment.
                switch (modle.getState()) {
                    case 0:
                        iv_videolistnonet.setVisibility(View.GONE);
                        cn_view.setVisibility(View.VISIBLE);
                        setUpdateContnent();
                        setSellBook();
                        if (mFunctionFragment != null) {
                            mFunctionFragment.setData(listFunction);
                        }
                        break;
                    // State -1 falls through into case 1, so both states log the server message
                    // and fall back to the built-in tabs and functions.
                    case -1:

                    case 1:
                        if (!TextUtils.isEmpty(modle.getStateInfo())) {
                            Log.e("videoPlayActivity", "getCourseConfigs server exception :" + modle.getStateInfo());
                        }
                        // The lists are cleared before the defaults are added, because
                        // setFunctioninitData only appends.
                        listContent.clear();
                        listFunction.clear();
                        setFunctioninitData();
                        setUpdateContnent();
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("videoPlayActivity", "getCourseConfigs app request exception:" + e.toString());
                // On a network failure, the retry image replaces the tab strip. Tapping it runs
                // onClick's branch for iv_videolistnonet, which requests everything again.
                iv_videolistnonet.setVisibility(View.VISIBLE);
                cn_view.setVisibility(View.GONE);
            }

            @Override
            public void onComplete() {

            }
        };
        observable.subscribeOn(Schedulers.io())
                .compose(this.<BaseModle<List<NavigatEntity>>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<BaseModle<List<NavigatEntity>>>() {
                    @Override
                    public void accept(@NonNull BaseModle<List<NavigatEntity>> navigatModle) throws Exception {
                        // Runs on the main thread, before onNext is posted. The lists and the
                        // cache are therefore filled before onNext touches the views.
                        switch (navigatModle.getState()) {
                            case 0:
                                List<NavigatEntity> list = navigatModle.getResInfo();
                                // A successful reply with no entries uses the built-in defaults
                                // and writes nothing to the cache.
                                if (list != null && list.size() > 0) {
                                    listContent.clear();
                                    listFunction.clear();
                                    listAdconsult.clear();
                                    listAd.clear();
                                    for (NavigatEntity entity : list) {
                                        // Entry types other than 1 to 4 are dropped.
                                        switch (entity.getType()) {
                                            case 1:
                                                listContent.add(entity);
                                                break;
                                            case 2:
                                                // The sell-book codes are kept out of the function
                                                // bar. If several appear, sellBookEntity holds the
                                                // last one in server order.
                                                if (entity.getContent().equals(VideoConstans.NAVIGAT_110) ||
                                                        entity.getContent().equals(VideoConstans.NAVIGAT_111) ||
                                                        entity.getContent().equals(VideoConstans.NAVIGAT_112)) {
                                                    sellBookEntity = entity;
                                                } else {
                                                    listFunction.add(entity);
                                                }
                                                break;
                                            case 3:
                                                listAdconsult.add(entity);
                                                break;
                                            case 4:
                                                listAd.add(entity);
                                                break;
                                        }
                                    }
                                    // Orders entries by ascending orderNum. Collections.sort is
                                    // stable, so entries with equal orderNum keep their server
                                    // order.
                                    Comparator comp = new Comparator() {
                                        @Override
                                        public int compare(Object object1, Object object2) {
                                            NavigatEntity o1 = (NavigatEntity) object1;
                                            NavigatEntity o2 = (NavigatEntity) object2;
                                            if (o1.getOrderNum() < o2.getOrderNum()) {
                                                return -1;
                                            } else if (o1.getOrderNum() == o2.getOrderNum()) {
                                                return 0;
                                            } else if (o1.getOrderNum() > o2.getOrderNum()) {
                                                return 1;
                                            }
                                            return 0;
                                        }
                                    };
                                    // With no content tabs from the server, the default video and
                                    // notes tabs are added first so the pager always has pages.
                                    if (listContent.size() <= 0) {
                                        setFunctionContent();
                                    }
                                    Collections.sort(listContent, comp);//视频讲义问答需要排序
                                    Collections.sort(listFunction, comp);
                                    Collections.sort(listAdconsult, comp);
                                    Collections.sort(listAd, comp);
                                    // Each list is stored as JSON under its key prefix plus the
                                    // sku id. showCourseConfigs reads the same five keys back.
                                    mACache.remove(VideoConstans.CACHCONTENTNAVIGATOR_KEY + userVideoInfo.getSkuId());
                                    mACache.put(VideoConstans.CACHCONTENTNAVIGATOR_KEY + userVideoInfo.getSkuId(), new Gson().toJson(listContent));
                                    mACache.remove(VideoConstans.CACHFUNCTIONAVIGATOR_KEY + userVideoInfo.getSkuId());
                                    mACache.put(VideoConstans.CACHFUNCTIONAVIGATOR_KEY + userVideoInfo.getSkuId(), new Gson().toJson(listFunction));
                                    mACache.remove(VideoConstans.CACHAD_KEY + userVideoInfo.getSkuId());
                                    mACache.put(VideoConstans.CACHAD_KEY + userVideoInfo.getSkuId(), new Gson().toJson(listAdconsult));
                                    mACache.remove(VideoConstans.CACHADD_KEY + userVideoInfo.getSkuId());
                                    mACache.put(VideoConstans.CACHADD_KEY + userVideoInfo.getSkuId(), new Gson().toJson(listAd));
                                    mACache.remove(VideoConstans.CACHSELLBOOK_KEY + userVideoInfo.getSkuId());
                                    mACache.put(VideoConstans.CACHSELLBOOK_KEY + userVideoInfo.getSkuId(), new Gson().toJson(sellBookEntity));
                                } else {
                                    listContent.clear();
                                    listFunction.clear();
                                    setFunctioninitData();
                                }
                                break;
                            case -1:
                                if (!TextUtils.isEmpty(navigatModle.getStateInfo())) {
                                    Log.e("videoPlayActivity", "getCourseConfigs server exception :" + navigatModle.getStateInfo());
                                }
                        }
                    }
                }).observeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Appends the default content tabs and then three function entries: complaint, share and
     * download, with orderNum 1, 2 and 3. Nothing here sorts them, so they stay in the order they
     * were added.
     */
    private void setFunctioninitData() {
        setFunctionContent();
        NavigatEntity entity4 = new NavigatEntity();
        entity4.setType(2);
        entity4.setTitle("吐槽");
        entity4.setContent("105");
        entity4.setOrderNum(1);
        entity4.setClassify(1);
        listFunction.add(entity4);
        NavigatEntity entity2 = new NavigatEntity();
        entity2.setType(2);
        entity2.setTitle("分享");
        entity2.setContent("107");
        entity2.setOrderNum(2);
        entity2.setClassify(1);
        listFunction.add(entity2);
        NavigatEntity entity3 = new NavigatEntity();
        entity3.setType(2);
        entity3.setTitle("下载");
        entity3.setContent("106");
        entity3.setOrderNum(3);
        entity3.setClassify(1);
        listFunction.add(entity3);
    }

    /**
     * Appends the two default tabs, video ("101") and notes ("102"). Both use classify 1, the kind
     * that addViewPagerData matches against the video and lecture constants.
     */
    private void setFunctionContent() {
        NavigatEntity entity = new NavigatEntity();
        entity.setType(1);
        entity.setTitle("视频");
        entity.setContent("101");
        entity.setOrderNum(1);
        entity.setClassify(1);
        listContent.add(entity);
        NavigatEntity entity2 = new NavigatEntity();
        entity2.setType(1);
        entity2.setTitle("讲义");
        entity2.setContent("102");
        entity2.setOrderNum(2);
        entity2.setClassify(1);
        listContent.add(entity2);
    }

    /**
     * Requests stream URLs for the current course, lecture, line and video type, but only when a
     * connection exists. A non-empty list goes to the player. An empty list, a non-zero state or a
     * request error each switch lines once through errorChangeData. After that switch, the player
     * shows its no-URL screen instead.
     */
    private void getVideoUrl() {
        if (SSXUtils.hasNetWorkConection(context)) {
            Observable<BaseModle<List<VideoUrlBean>>> observable = HttpServer.getVideoHttp(
                    context).getVideoUrl(courseId, int_id, videoline, videoType, 2);
            Log.e("videourl", "courseId:" + courseId + "int_id:" + int_id + "videoline:" + videoline + "videoType:" + videoType);
            Observer<BaseModle<List<VideoUrlBean>>> observer = new Observer<BaseModle<List<VideoUrlBean>>>() {
                @Override
                public void onSubscribe(@NonNull Disposable disposable) {

                }

                @Override
                public void onNext(BaseModle<List<VideoUrlBean>> modle) {
                    switch (modle.getState()) {
                        case 0:
                            Log.e("Videourl", "videorul");
                            // Kept in the videoUrlList field as well as handed to the player.
                            videoUrlList = modle.getResInfo();
                            mVideoView.setShowDis(true);
                            if (videoUrlList.size() > 0) {
                                mVideoView.setVideoUrlList(videoUrlList);
                            } else {
                                if (!haserrorchange)
                                    errorChangeData();
                                else {
                                    if (mVideoView != null) {
                                        mVideoView.noNetShowForNoUrl();
                                    }
                                }
                            }
                            break;
                        default:
                            if (!haserrorchange)
                                errorChangeData();
                            else {
                                if (mVideoView != null) {
                                    mVideoView.noNetShowForNoUrl();
                                }
                            }
                            break;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Log.e("Videourl", "error:" + e.toString());
                    // Reports an analytics event carrying the request parameters, so failing lines
                    // can be traced.
                    Map map = new HashMap<String, String>();
                    map.put("courseId", "" + courseId);
                    map.put("int_id", "" + int_id);
                    map.put("videoline", "" + videoline);
                    map.put("videoType", "" + videoType);
                    MobclickAgent.onEvent(ApplicationsHelper.context(), "videourlerror", map);
                    if (!haserrorchange)
                        errorChangeData();
                    else {
                        if (mVideoView != null) {
                            mVideoView.noNetShowForNoUrl();
                        }
                    }

                }

                @Override
                public void onComplete() {
                }
            };
            observable.subscribeOn(Schedulers.io())
                    .compose(this.<BaseModle<List<VideoUrlBean>>>bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    /**
     * Returns the live instance. It is null before setContentLayout runs and after onDestroy.
     */
    public static VideoPlayActivity getActivity() {
        return context;
    }

    @Override
    public void setContentLayout() {
        Log.e("kjbvideo", "setContentLayout");
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        SSXUtils.setStatusBarColor(this, R.color.statuscolor);
        setContentView(R.layout.video_activity_videoplay);
        context = this;
        mAppContext = getApplicationContext();
        File file = new File(this.getFilesDir(), "MyACache");
        // ACache in the "MyACache" folder, limited to 50,000,000 bytes with no practical limit on
        // the number of entries.
        mACache = ACache.get(file, 50 * 1000 * 1000, Integer.MAX_VALUE);
        ShareUtil.saveBooleanData(mAppContext, "runoffgoon", false);
        ShareUtil.saveBooleanData(mAppContext, "isgoonvideo", false);
        umengWatchVideoTime = System.currentTimeMillis();
        hasExtSDCard = SDcardUtil.isSDCardExsit(mAppContext);
        // Without an external SD card, downloads whose save path contains "sdcard" are paused. The
        // single emitted item is observed on a new thread so the download query does not run on
        // the main thread.
        if (!hasExtSDCard) {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
                    e.onNext("1");
                }
            }).compose(this.<String>bindToLifecycle()).observeOn(Schedulers.newThread()).subscribe(new Observer() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Object o) {
                    List<DownloadInfoBean> list22 = VideoDownloadUtils.queryAllDowninginfo(0);
                    if (list22 != null && list22.size() > 0) {//没有外置SD卡时暂停保存在SD卡上的下载
                        List<DownloadInfoBean> newlist = new ArrayList<>();
                        try {
                            for (DownloadInfoBean bean : list22) {
                                if (bean.getFileSavePath().contains("sdcard")) {
                                    newlist.add(bean);
                                }
                            }
                            VideoDownloadUtils.getInstance().clickPauseAll(newlist);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
        // Finishes this screen as soon as any activity is created whose local class name contains
        // the given text. The callback is unregistered in onDestroy.
        mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                String lifecycleName = activity.getLocalClassName();
                if (lifecycleName.contains("duia.living.sdk.living.play.view.LivingActivity")) {
                    VideoPlayActivity.this.finish();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        };
        getApplication().registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        // Finishes this screen when a fragment whose simple class name equals the given text
        // resumes anywhere in this activity's fragment manager. The false argument limits this to
        // direct children.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(@androidx.annotation.NonNull FragmentManager fm, @androidx.annotation.NonNull Fragment f) {
                super.onFragmentResumed(fm, f);
                String fragmentLifecycleName = f.getClass().getSimpleName();
                if (fragmentLifecycleName.equals("TSpeakFragmentNew2")) {
                    VideoPlayActivity.this.finish();
                }
            }
        }, false);

    }

    @Override
    public void initView() {

        mFunctionFragment = new FunctionFragment();
        videoPager = new NewVideoPager(VideoPlayActivity.this);
        lecturePager = new NewlecturePager(VideoPlayActivity.this);
        answerQuestionPager = new NewAnswerQuestion(VideoPlayActivity.this);
        rl_all = (RelativeLayout) findViewById(R.id.rl_videoplayall);
        rl_ad = (RelativeLayout) findViewById(R.id.rl_ad);
        sd_ad = (SimpleDraweeView) findViewById(R.id.sd_ad);
        rl_adclose = (RelativeLayout) findViewById(R.id.rl_adclose);
        iv_videolistnonet = (ImageView) findViewById(R.id.iv_videolistnonet);
        mVideoView = (MyIjkVideoView) findViewById(R.id.video_view);
        mVideoView.setCourseId(courseId);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
        // Player height set from screen width at 16:9. For example, 1080 * 9 / 16 = 607 in integer
        // math.
        lp.height = getResources().getDisplayMetrics().widthPixels * 9 / 16;
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_function, mFunctionFragment).commit();
        //内容导航栏
        cn_view = (RecyclerView) findViewById(R.id.rc_contentNavigator);
        rcyAdapter = new ContentNavigtAdapter(VideoPlayActivity.this);
        cn_view.setAdapter(rcyAdapter);
        rcyAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickCallBack() {
            @Override
            public void onItemClick(View view, int position) {
                // A tab tap selects the tab, moves the pager to it and refreshes the notes page
                // for the current lecture.
                contentNavigatSelect(position);
                viewPager.setCurrentItem(position);
                lecturePager.updataData(lecture_Position);
                pagerAdapter.notifyDataSetChanged();
            }
        });
        download_PopWindow = new Pop_download(this, itemsOnClick, "VideoPlay", rl_all, sku, courseId, diccodeId);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        listView_fullscreen = (ListView) findViewById(R.id.listView_fullscreen);
        show_liebiao = (RelativeLayout) findViewById(R.id.show_liebiao);
        iv_videobar_show_first = (ImageView) findViewById(R.id.iv_videobar_show_first);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new MyPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side alive, so the three standard pages are not torn down
        // when switching tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                contentNavigatSelect(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Needs pagerAdapter and rcyAdapter to exist already, because cached configs rebuild the
        // tabs right away.
        showCourseConfigs();
        mVideoView.setTitle(videoName);
        mVideoView.setNum(studyNum);

        initAnimation();
        startOrientationListener();
        initPinnerListView();
        // A known lecture id, other than "0", starts playback after 500 ms. Without one and
        // without a connection, the no-network screen shows at once.
        if (!TextUtils.isEmpty(video_Id) && !video_Id.equals("0")) {
            serverHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playDuiaVideo(video_Id);
                }
            }, 500);
        } else {
            if (!SSXUtils.hasNetWorkConection(ApplicationsHelper.context())) {
                if (mVideoView != null) {
                    mVideoView.noNetShow();
                }
            }
        }
        // The visible frame's bottom at this point becomes the keyboard-free baseline for
        // onGlobalLayoutListener.
        Rect r = new Rect();
        rl_all.getWindowVisibleDisplayFrame(r);
        screenHeight = r.bottom;
        rl_all.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        getConsult();
    }

    /**
     * Marks only the entry at position as selected. A position outside listContent leaves every
     * tab unselected.
     */
    private void contentNavigatSelect(int position) {
        for (int i = 0; i < listContent.size(); i++) {
            if (i == position) {
                listContent.get(i).setSelect(true);
            } else {
                listContent.get(i).setSelect(false);
            }
        }
        rcyAdapter.updateData(listContent);
    }

    /**
     * Rebuilds the page list from listContent. Classify 1 entries map to the video or notes page
     * by content code, and other codes are skipped. Each classify 2 entry adds answerQuestionPager
     * with its URL. There is one such page object, so it keeps the URL of the last classify 2
     * entry.
     */
    private void addViewPagerData() {
        if (lists != null) {
            lists.clear();
        }
        for (NavigatEntity nav : listContent) {
            if (nav.getClassify() == 1) {
                if (nav.getContent().equals(VideoConstans.NAVIGAT_101)) {
                    lists.add(videoPager);
                } else if (nav.getContent().equals(VideoConstans.NAVIGAT_102)) {
                    lists.add(lecturePager);
                }
            } else if (nav.getClassify() == 2) {
                answerQuestionPager.setUrl(nav.getContent());
                lists.add(answerQuestionPager);
            }
        }
    }

    @Override
    public void initListener() {
        iv_videolistnonet.setOnClickListener(this);
        sd_ad.setOnClickListener(this);
        rl_adclose.setOnClickListener(this);
        show_liebiao.setOnClickListener(this);
        download_PopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                videoPager.listViewUpdate();
            }
        });
    }

    /**
     * Opens the download popup only when user info exists, a connection exists and VideoUtils
     * allows downloads for this course. Without a connection, it shows a toast instead.
     */
    public void download() {
        if (userVideoInfo != null) {
            if (!SSXUtils.hasNetWorkConection(ApplicationsHelper.context())) {
                MyToast.showToast(ApplicationsHelper.context(), getResources().getString(R.string.video_nonet), 0);
            } else {
                if (VideoUtils.getInstence().isAllowDown(this, userVideoInfo.getDicCodeId(), userVideoInfo.getCourseId()) && lecturesList != null) {
                    showDownloadPopWindow();
                }
            }
        }
    }

    /**
     * Fetches the course lecture tree from one of two endpoints, chosen by
     * VideoConstans.appUrlType. doOnNext sits before any observeOn, so it runs on the io thread:
     * it saves the tree, repairs download records and, when there is no cache, picks the first
     * lecture. onNext then refreshes every page on the main thread.
     */
    public void getDataByNet(final boolean isHasCache) {

        if(null ==userVideoInfo){
            return;
        }
        if (SSXUtils.hasNetWorkConection(ApplicationsHelper.context())) {
            Observable<BaseModle<Video>> observable = VideoConstans.appUrlType == 1 ? HttpServer.getHttp(ApplicationsHelper.context()).getCourseLectures(courseId) : HttpServer.getKJSHttp(ApplicationsHelper.context()).getKJSCourseLectures(courseId);
            Observer<BaseModle<Video>> observer = new Observer<BaseModle<Video>>() {
                @Override
                public void onSubscribe(@NonNull Disposable disposable) {

                }

                @Override
                public void onNext(BaseModle<Video> videoModle) {
                    switch (videoModle.getState()) {
                        case 0:
                            iv_videolistnonet.setVisibility(View.GONE);
                            videoPager.refresh();
                            if (videoModle.getResInfo() != null) {
                                // On a first watch, playback starts at the video page's current
                                // position once the list is loaded.
                                if (isFirstWatch) {
                                    videoPager.playOtherVideo(videoPager.position_current);
                                }
                            }
                            lecturePager.refreshWebView();
                            answerQuestionPager.refreshVideoList();
                            if (videoPinnerAdapter != null) {
                                videoPinnerAdapter.refresh();
                                videoPinnerAdapter.notifyDataSetChanged();
                            }
                            break;
                        case -1:
                            if (!TextUtils.isEmpty(videoModle.getStateInfo())) {
                                Log.e("videoPlayActivity", "getDataByNet 联网获取视频列表数据 server exception:" + videoModle.getStateInfo());
                            }
                            break;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Log.e("videoPlayActivity", "getDataByNet 联网获取视频列表数据 onError exception:" + e.toString());
                    if (mVideoView != null) {
                        mVideoView.noNetShow();
                    }
                }

                @Override
                public void onComplete() {

                }
            };
            observable.subscribeOn(Schedulers.io()).compose(this.<BaseModle<Video>>bindToLifecycle())
                    .doOnNext(new Consumer<BaseModle<Video>>() {
                        @Override
                        public void accept(@NonNull BaseModle<Video> videoModle) throws Exception {
                            switch (videoModle.getState()) {
                                case 0:
                                    if (videoModle.getResInfo() != null) {
                                        // The course image is copied into the cover URL before
                                        // saving, so later cover lookups match the fresh image.
                                        coursepicurl = videoModle.getResInfo().getCourse().getImage();
                                        videoModle.getResInfo().getCourse().setCoverUrl(coursepicurl);
                                        VideoListDao.getInstence(getBaseContext()).saveData(ApplicationsHelper.context(), videoModle.getResInfo());
                                        restoreVideoData();
                                        getVideoPlayData(isHasCache);
                                    }
                                    break;
                            }
                        }
                    }).observeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        } else {
            // Without a connection, the no-network screen appears only if there is neither cached
            // data nor a local file to play.
            if (mVideoView != null && !isHasCache && TextUtils.isEmpty(path)) {//如果没有网络没有本地缓存的时候直接显示无网络界面
                mVideoView.noNetShow();
            }
        }
    }

    /**
     * Runs inside getDataByNet's doOnNext, and only when no cached list was loaded. It loads the
     * course and the lectures of the current chapter, or all lectures when there is no chapter.
     * When a course was found, the first lecture becomes the current one. It then recomputes
     * studyNum over the list.
     */
    private void getVideoPlayData(boolean isHasCache) {
        if (!isHasCache) {
            course = VideoListDao.getInstence(this.getBaseContext()).getCourseById(ApplicationsHelper.context(), userVideoInfo.getDicCodeId(), userVideoInfo.getCourseId());
            Chapters chapters = VideoListDao.getInstence(this.getBaseContext()).getChapterIdByCourseId(ApplicationsHelper.context(), userVideoInfo);
            if (chapters != null) {
                lecturesList = VideoListDao.getInstence(this.getBaseContext()).getLectureByChapterId(ApplicationsHelper.context(), chapters.getId());
                if (lecturesList != null && lecturesList.size() > 0 && course != null) {
                    videoName = lecturesList.get(0).getLectureName();
                    int_id = lecturesList.get(0).getId();
                    chapterId = lecturesList.get(0).getChapterId();
                    video_Id = String.valueOf(lecturesList.get(0).getId());
                }
            } else {
                lecturesList = VideoListDao.getInstence(this.getBaseContext()).getData(ApplicationsHelper.context(), userVideoInfo).getLectures();
                if (lecturesList != null && lecturesList.size() > 0 && course != null) {
                    videoName = lecturesList.get(0).getLectureName();
                    int_id = lecturesList.get(0).getId();
                    chapterId = lecturesList.get(0).getChapterId();
                    video_Id = String.valueOf(lecturesList.get(0).getId());
                }
            }

            studyNum = 0;
            if (lecturesList != null && lecturesList.size() > 0) {
                for (Lecture lecture : lecturesList) {
                    studyNum += lecture.getStudyNum();
                }
            }
            if (mVideoView != null) {
                mVideoView.setNum(studyNum);
            }
        }
    }

    //更换播放线路
    public void errorChangeData() {
        // Handles a failed URL fetch. The first failure of a lecture flips the line between 1 and
        // 2 (1 becomes 2, and any other value becomes 1) and replays it at the saved position. If
        // either switch flag is already set, it shows the feedback state and the complaint dialog
        // instead. resetChangedata re-arms the switch.
        Log.e("videoplay", "errorchangedata");
        if (hasreloadchange || haserrorchange) {
            mVideoView.showFankuai();
            showErrorDialog();
        } else {
            haserrorchange = true;
            if (videoline == 1) {
                videoline = 2;
            } else {
                videoline = 1;
            }
            playLetvAfterChange();
        }
    }

    public String get_VideoName() {
        return videoName;
    }

    public int get_Where_item() {
        return where_item;
    }

    public String get_VideoId() {
        return video_Id;
    }

    // 将服务器返回的课程配置信息显示在界面中
    private void showCourseConfigs() {
        // Uses cached configs when the content list is cached and the last fetch was within 24
        // hours (86,400,000 ms). Otherwise it fetches from the server. The function, ad-consult
        // and sell-book entries must also be cached, and a missing one triggers a fetch. The type
        // 4 ad list is optional.
        String configStr = mACache.getAsString(VideoConstans.CACHCONTENTNAVIGATOR_KEY + userVideoInfo.getSkuId());
        boolean isPopupConfigs = (System.currentTimeMillis() - ShareUtil.getLongData(ApplicationsHelper.context(), "getCourseConfigTime" + userVideoInfo.getSkuId(), 0)) > 24 * 3600 * 1000;

        if (TextUtils.isEmpty(configStr) || isPopupConfigs) {
            getNetConfigData();//请求服务器
        } else {
            listContent.clear();
            listContent.addAll(JSON.parseArray(configStr, NavigatEntity.class));

            configStr = mACache.getAsString(VideoConstans.CACHFUNCTIONAVIGATOR_KEY + userVideoInfo.getSkuId());
            if (TextUtils.isEmpty(configStr)) {
                getNetConfigData();
                return;
            } else {
                listFunction.clear();
                listFunction.addAll(JSON.parseArray(configStr, NavigatEntity.class));
            }
            configStr = mACache.getAsString(VideoConstans.CACHAD_KEY + userVideoInfo.getSkuId());
            if (TextUtils.isEmpty(configStr)) {
                getNetConfigData();
                return;
            } else {
                listAdconsult.clear();
                // listAd is cleared here because its cache entry is optional below and may add
                // nothing.
                listAd.clear();
                List<NavigatEntity> list = JSON.parseArray(configStr, NavigatEntity.class);
                listAdconsult.addAll(list);
            }
            configStr = mACache.getAsString(VideoConstans.CACHADD_KEY + userVideoInfo.getSkuId());
            if (!TextUtils.isEmpty(configStr)) {
                listAd.addAll(JSON.parseArray(configStr, NavigatEntity.class));
            }
            configStr = mACache.getAsString(VideoConstans.CACHSELLBOOK_KEY + userVideoInfo.getSkuId());
            if (TextUtils.isEmpty(configStr)) {
                getNetConfigData();
                return;
            } else {
                sellBookEntity = JSON.parseObject(configStr, NavigatEntity.class);
            }
            setUpdateContnent();
            setSellBook();
        }
    }

    /**
     * Selects the first tab, gives the grid one column per tab (three tabs give three columns),
     * rebuilds the pages, and refreshes the adapter and ads. The null checks allow a call before
     * initView has created the adapters.
     */
    private void setUpdateContnent() {
        if (listContent != null && listContent.size() > 0) {
            listContent.get(0).setSelect(true);//第一个位置默认是选中的
            cn_view.setLayoutManager(new GridLayoutManager(this, listContent.size()));
            if (rcyAdapter != null) {
                rcyAdapter.updateData(listContent);
            }
        }
        addViewPagerData();
        if (pagerAdapter != null) {
            answerQuestionPager.refreshVideoList();
            pagerAdapter.notifyDataSetChanged();
            updateAD();
        }
    }

    /**
     * Shows the sell-book entry in the ad slot, if the config had one.
     */
    private void setSellBook() {
        if (sellBookEntity != null) {
            setAd(sellBookEntity);
        }
    }

    @Override
    public void initOpration() {
        ViewGroup.LayoutParams params = mVideoView.getLayoutParams();//设置初始高度
        params.width = getScreenWidth();
        params.height = (int) (getScreenWidth() * 9 / 16.0f);
        mVideoView.setLayoutParams(params);
    }

    /**
     * 切换线路后重新播放当前视频
     */
    public void playLetvAfterChange() {
        // Same as playVideo, except it keeps the current videoline. That lets the line flipped by
        // errorChangeData or reloadChangeData take effect. The start position comes from the saved
        // progress of this lecture, and 0 is used when none is saved.
        Log.e("videoplay", "playLetvAfterChange");
        mVideoView.resetReloadNum();
        UploadBean uploadBean = UploadBeanDao.getInstance().findUploadBeanByLectureId(int_id, userVideoInfo.getUserId(), this);
        if (uploadBean != null && !TextUtils.isEmpty(uploadBean.getProgress())) {
            Lecture lecture = VideoListDao.getInstence(this.getBaseContext()).getLectureByLectureId(this, int_id);
            mVideoView.setLastPosition(VideoUtils.getInstence().getVideposition(lecture, uploadBean));
        } else {
            mVideoView.setLastPosition(0);
        }
        mVideoView.setTitle(videoName);
        if (TextUtils.isEmpty(path)) {//path是本地播放的视频路径
            if (SSXUtils.hasNetWorkConection(this)) {
                getVideoUrl();
            } else {
                if (mVideoView != null) {
                    mVideoView.noNetShowForNoUrl();
                }
            }
        } else {
            Log.e("videoplay", path);
            mVideoView.setDataSource(path);
            mVideoView.setShowDis(false);
        }
        isFirstWatch = false;
    }

    /**
     * Plays videoId. A realPath handed in by an intent wins. Otherwise a download whose state is
     * "true" supplies the file path, and any other case streams. videoId must be numeric text,
     * because Integer.valueOf parses it. Afterwards the question page's static URL parameter is
     * reset and rebuilt for the current lecture.
     */
    public void playDuiaVideo(String videoId) {
        Log.e("videoplay", "playDuiaVideo");
        if (TextUtils.isEmpty(realPath)) {
            if (downLoadVideoDao.findBoolean(Integer.valueOf(videoId))) {
                if (downLoadVideoDao.find(Integer.valueOf(videoId)).equals("true")) {
                    realPath = downLoadVideoDao.findFilePath(Integer.valueOf(videoId));
                } else {
                    realPath = "";
                }
            } else {
                realPath = "";
            }
        }
        // A found file moves into path and realPath is cleared, so the next lecture starts its
        // lookup from scratch.
        if (!realPath.equals("")) {
            isCheckDownloadState = false;
            path = realPath;
            realPath = "";
            playVideo();
        } else {
            path = null;
            isCheckDownloadState = true;
            // Both branches call playVideo, which itself shows the no-URL screen when there is no
            // connection.
            if (!SSXUtils.hasNetWorkConection(this)) {
                playVideo();
            } else {
                playVideo();
            }
        }
        // Reset before appending, so ids from earlier lectures do not pile up. A URL such as x?a=1
        // gets "&lectureId=", and one with no "?" gets "?lectureId=".
        NewAnswerQuestion.urlParam = "";
        if (answerQuestionPager.getUrl().contains("?")) {
            NewAnswerQuestion.urlParam += ("&lectureId=" + int_id);
        } else {
            NewAnswerQuestion.urlParam += ("?lectureId=" + int_id);
        }
        lecturePager.updataData(lecture_Position);
        answerQuestionPager.refreshVideoList();
    }

    /**
     * Listens for system-dialog close broadcasts. When the reason is the home key, it saves the
     * unsent complaint text and closes the storage choice popup.
     */
    BroadcastReceiver homeReceiver = new BroadcastReceiver() {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        if (pop_complain != null) {
                            pop_complain.saveComplainStr();
                        }
                        if (popChooseDialog != null) {
                            popChooseDialog.dismiss();
                        }
                    }
                }
            }
        }
    };

    /**
     * Converts a lecture length to seconds. With appUrlType 1 the text is "mm:ss", and only the
     * first two fields are used: "12:30" gives 12 * 60 + 30 = 750. Otherwise the text is already a
     * plain number of seconds. Empty text gives 0, and non-numeric text throws
     * NumberFormatException.
     */
    public int videolengthToInt(String videoLenth) {
        if (VideoConstans.appUrlType == 1) {
            if (!TextUtils.isEmpty(videoLenth)) {
                String video_length[] = videoLenth.split(":");
                return (Integer.valueOf(video_length[0]) * 60 + Integer.valueOf(video_length[1]));
            }
        } else {
            if (!TextUtils.isEmpty(videoLenth)) {
                return Integer.valueOf(videoLenth);
            }
        }
        return 0;
    }

    /**
     * Copies saved watch progress onto matching lectures. Upload records are looked up by course
     * id, or by diccodeId when courseId is -1. Progress is a percentage: with length "600" and
     * progress "50", the position is 50 * 600 / 100 * 1000 = 300000 ms. Lectures with no record
     * keep their values. A record with empty progress sets progress to 0 and leaves the position
     * unchanged.
     */
    public void uploadVideoLecture(final List<Lecture> videolist) {
        if (courseId != -1) {
            uploadBeanList = UploadBeanDao.getInstance().getUploadByCourseId(this, userVideoInfo.getCourseId(), userVideoInfo.getUserId());
        } else {
            uploadBeanList = UploadBeanDao.getInstance().getUploadByCourseId(this, diccodeId, userVideoInfo.getUserId());
        }
        if (uploadBeanList != null && uploadBeanList.size() > 0 && videolist != null && videolist.size() > 0) {
            for (UploadBean bean : uploadBeanList) {
                for (Lecture lecture : videolist) {
                    if (bean.getLectureId() == lecture.getId()) {
                        if (!TextUtils.isEmpty(bean.getProgress())) {
                            if (!TextUtils.isEmpty(lecture.videoLength)) {
                                if (lecture.videoLength.contains(":")) {
                                    // For "mm:ss" lengths, SSXUtils.formatTurnSecond supplies the
                                    // seconds, and the same percentage formula applies.
                                    float temp = Float.valueOf(bean.getProgress()) * SSXUtils.formatTurnSecond(lecture.videoLength) / 100.0f * 1000.0f;
                                    lecture.setVideoPosition((int) (temp));
                                } else {
                                    lecture.setVideoPosition((int) (Float.valueOf(bean.getProgress()) * Integer.parseInt(lecture.videoLength) / 100 * 1000));
                                }
                            } else {
                                lecture.setVideoPosition(0);
                            }
                            lecture.setProgress((int) (Float.valueOf(bean.getProgress()) * 1.0f));
                        } else {
                            lecture.setProgress(0);
                        }
                    }

                }
            }
        }
    }

    @Subscribe
    public void onScreenOrientationEvent(ScreenOrientationEvent event) {
        throw null;
    }

    @Subscribe
    public void onEvent(RefreshEvent event) {
        videoPager.refresh();
    }

    @Override
    protected void onResume() {
        Log.e("VideoPlayActivity", "onResume" + int_id);
        super.onResume();
        VideoUtils.getInstence().sendBroadCastToApp(21);
        String listjiexi = mACache.getAsString("reloadlist");
        Type listtype = new TypeToken<List<ReloadVideo>>() {
        }.getType();
        VideoConstans.versionCode = ShareUtil.getIntegerData(getBaseContext(), "video_env", 3);
        // Gson returns null for a missing cache entry, so an empty list is used instead.
        reloadVideoList = new Gson().fromJson(listjiexi, listtype);
        if (reloadVideoList == null) {
            reloadVideoList = new ArrayList<>();
        }
        initDownloadInterface();
        if (mVideoView != null) {
            if (!mVideoView.isOpenPlaybg) {
                // The first resume comes right after creation, when the player has nothing to
                // resume yet.
                if (!isFirstResume) {//第一次的时候不需要走下面这个方法
                    mVideoView.onResume();
                }
                playvideotimeBegin = System.currentTimeMillis();
            }
            if (mVideoView.isOpenPlaybg) {
                VideoPlayerService.cancelNotification(0);
            }
        }
        userVideoInfo = UserVideoInfoDao.getInstence().getUser(this);
        if (videoPager != null) {
            videoPager.setUserInfo(userVideoInfo);
            videoPager.initXnTimer();
            videoPager.refresh();
            resumeLeTV();
        }
        if (download_PopWindow != null) {
            if (download_PopWindow.isShowing()) {
                // If the user agreed to download on mobile data while the popup was open, the
                // chosen row's download is re-checked.
                if (ShareUtil.getBooleanData(ApplicationsHelper.context(), "isgoonvideo", false)) {
                    download_PopWindow.hasDownload(download_PopWindow.videoIndex);
                }
            }
        }
        if (answerQuestionPager != null) {
            answerQuestionPager.refreshVideoList();
        }
        updateAD();
        if (isFirstResume) {
            tongji(String.valueOf(System.currentTimeMillis()));
        }
        isFirstResume = false;
    }

    @Deprecated
    public void closeDB() {
    }

    private void resumeLeTV() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // Set once the window gains focus and cleared in onDestroy. Other classes read it to
            // decide when popups can be positioned.
            isInitPopLocation = true;
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onNewIntent = true;
        if (intent.getBooleanExtra("fromapp", false)) {
            videoName = intent.getStringExtra("videoName");
            int_id = intent.getLongExtra("id", 0);
            chapterId = intent.getLongExtra("chapterId", 0);
            chapterRank = intent.getStringExtra("chapterRank");
            video_position = intent.getLongExtra("play_progress", 0);
            realPath = intent.getStringExtra("cacheVideoPlayPath");
            if (realPath == null) {
                realPath = "";
            }
            video_Id = String.valueOf(int_id);
        } else {
            Uri data = intent.getData();
            // parseLinkIds returns values in the order course id, lecture id, sku, and returns
            // null when the URI does not fit that form.
            int[] linkIds = data != null ? parseLinkIds(data) : null;
            if (linkIds != null) {
                int_id = linkIds[1];
                this.courseId = linkIds[0];
                sku = linkIds[2];
                video_Id = String.valueOf(int_id);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Fetches the forced-share settings when a connection exists and stores them as JSON under
     * "ShareInfo" in the disk cache.
     */
    public void getForceShareInfo() {
        if (SSXUtils.hasNetWorkConection(ApplicationsHelper.context())) {
            Observable<BaseModle<ShareInfo>> forceShareInfo = HttpServer.getKeTangHttp(ApplicationsHelper.context()).getForceShareInfo(VideoUtils.getInstence().getAppType(), 1);
            Observer<BaseModle<ShareInfo>> observer = new Observer<BaseModle<ShareInfo>>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull BaseModle<ShareInfo> modle) {
                    switch (modle.getState()) {
                        case 0:
                            mACache.remove("ShareInfo");
                            ShareInfo info = modle.getResInfo();
                            mACache.put("ShareInfo", new Gson().toJson(info));
                            break;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Log.e("VideoPlayActivity", "getForceShareInfo  onError:" + e.toString());
                }

                @Override
                public void onComplete() {

                }
            };
            forceShareInfo.subscribeOn(Schedulers.io()).compose(this.<BaseModle<ShareInfo>>bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    @Override
    protected void onPause() {
        Log.e("VideoPlayActivity", "生命周期：onPause" + System.currentTimeMillis());
        super.onPause();
        if (mVideoView != null) {
            if (!mVideoView.isOpenPlaybg) {
                mVideoView.pause();
                savePlayVideoTime();
                if (videoPager != null) {
                    if (!ShareUtil.getBooleanData(this, "study" + courseId, true)) {
                        videoPager.saveUpdateVideo(mVideoView.getWatchTime());
                    }
                }
            }
        }
        if (videoPager != null) {
            if (!mVideoView.isOpenPlaybg) {
                videoPager.onDestroy();

            }
        }
    }

    /**
     * Adds the time since playvideotimeBegin to the daily total and stores both the total and the
     * current time. For example, a 300000 ms interval raises a total of 600000 to 900000.
     */
    public void savePlayVideoTime() {
        playvideotime = playvideotime + (System.currentTimeMillis() - playvideotimeBegin);
        ShareUtil.saveLongData(VideoPlayActivity.this, "playvideoDate", System.currentTimeMillis());
        ShareUtil.saveLongData(VideoPlayActivity.this, "playVideoTime", playvideotime);
    }

    public void resetSpeed() {
        if (mVideoView != null) {
            mVideoView.resetSpeed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mVideoView.isOpenPlaybg) {
            VideoPlayerService.showNotification(0);
        }
    }

    @Override
    protected void onDestroy() {
        Log.e("Videourl", "ondestroy");
        Log.e("VideoPlayActivity", "生命周期：onDestroy  ");
        EventBus.getDefault().unregister(this);
        mVideoView.stopPlayback();
        mVideoView.release(true);
        tongji(String.valueOf(System.currentTimeMillis()));
        VideoUtils.getInstence().sendBroadCastToApp(15, mVideoView.getWatchTime());
        isInitPopLocation = false;
        if (download_PopWindow != null) {
            download_PopWindow = null;
        }
        //释放ijkplay的native
        IjkMediaPlayer.native_profileEnd();
        if (lecturePager != null) {
            lecturePager.destroy();
        }
        if (mVideoView != null) {
            mVideoView.onDestroy();
        }
        unregisterReceivers();
        if (mActivityLifecycleCallbacks != null) {
            getApplication().unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
            mActivityLifecycleCallbacks = null;
        }
        if (mForceShareTimer != null) {
            mForceShareTimer.cancel();
            mForceShareTimer = null;
        }

        if (mShowForceShareTask != null) {
            mShowForceShareTask.cancel();
            mShowForceShareTask = null;
        }
        if (uploadManager != null) {
            uploadManager.unSubscription();
        }
        if (rl_all != null) {
            rl_all.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
        // userVideoInfo must be non-null here, because its sku and VIP state are read for the
        // analytics event.
        long enter_video_sku = userVideoInfo.getSkuId();
        long enter_video_watchtime = System.currentTimeMillis() - umengWatchVideoTime;
        Map<String, String> map_video_watchtime = new HashMap<>();
        map_video_watchtime.put("enter_video_all", "全部用户");
        map_video_watchtime.put("enter_video_vip", userVideoInfo.isVipUser() ? "vip" : "非vip");
        map_video_watchtime.put("enter_video_sku", String.valueOf(enter_video_sku));
        MobclickAgent.onEventValue(getBaseContext(), "video_watchtime", map_video_watchtime, (int) enter_video_watchtime);
        ShareUtil.saveIntegerData(this, "playVipOtherPosition", 0);
        ShareUtil.saveIntegerData(this, "playOtherPosition", 0);
        super.onDestroy();
        context = null;
        mAppContext = null;
        if (uploadBeanList != null) {
            uploadBeanList.clear();
            uploadBeanList = null;
        }
        VideoPlayerService.cancelNotification(0);
    }

    /**
     * Toggles the download popup. Closing it also drops the RxBus subscription for popup video
     * URLs. Apps targeting SDK 21 anchor the popup at the player's screen position, and others at
     * offset 0,0. The selected-row list is cleared on every call.
     */
    private void showDownloadPopWindow() {
        videoPager.listViewUpdate();
        if (download_PopWindow.isShowing()) {
            RxBus.getInstance().unSubscribe("popdownloadVideoUrl");
            download_PopWindow.dismiss();
        } else {
            if (mAppContext.getApplicationInfo().targetSdkVersion == 21) {
                int[] location = new int[2];
                mVideoView.getLocationOnScreen(location);
                download_PopWindow.showAtLocation(mVideoView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, location[0], location[1]);
            } else {
                download_PopWindow.showAtLocation(mVideoView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
            download_PopWindow.listviewUpdata();
        }
        if (download_PopWindow.positionList != null) {
            download_PopWindow.positionList.clear();
        }
    }

    public void tongji(String videoGuid) {
    }

    /**
     * Plays the lecture from the last new intent once, unless background playback is on, and then
     * clears the flag.
     */
    public void playIfonNewIntent() {
        if (onNewIntent && !mVideoView.isOpenPlaybg) {
            playDuiaVideo(video_Id);
            onNewIntent = false;
        }

    }

    /**
     * Plays the row saved under "playVipOtherPosition", falling back to lecture_Position.
     */
    public void playVipVideo() {
        if (videoPager != null) {
            int playPosition = ShareUtil.getIntegerData(this, "playVipOtherPosition", lecture_Position);
            videoPager.playOtherVideo(playPosition);
        }
    }

    /**
     * Finds the current lecture in the video page's list and moves on. If it is the last row, or
     * the second-to-last row with the same id as the last, the chapter is over: progress is saved,
     * a toast is shown and nothing plays. In chapter-name mode, positions listed in
     * videoPager.countList make it skip ahead by two or three rows instead of one.
     */
    public void playNextVideo() {
        Log.e("videoplay", "playNextVideo");
        seriaNumber = UUID.randomUUID().toString();
        int i = 0;
        int ii = 0;
        for (int j = 0; j < videoPager.newLecturesList.size(); j++) {
            if (video_Id.equals(String.valueOf(videoPager.newLecturesList.get(j).id))) {
                i = j;
                if (i == videoPager.newLecturesList.size() - 1) {//本章结束了
                    videoIndex = i;
                    MyToast.showToast(ApplicationsHelper.context(), "本章视频结束!", 0);
                    videoPager.saveUpdateVideo(mVideoView.getWatchTime());
                    videoPager.listViewUpdate();
                    return;
                } else if (videoPager.newLecturesList.size() > 1 && i < videoPager.newLecturesList.size() - 1 && i == (videoPager.newLecturesList.size() - 2)) {
                    if (videoPager.newLecturesList.get(i).id == videoPager.newLecturesList.get(i + 1).id) {//本章结束了
                        videoIndex = i + 1;
                        MyToast.showToast(ApplicationsHelper.context(), "本章视频结束!", 0);
                        videoPager.saveUpdateVideo(mVideoView.getWatchTime());
                        videoPager.listViewUpdate();
                        return;
                    }
                }
                if (userVideoInfo.isShowChapterName()) {
                    for (int k = 0; k < videoPager.countList.size(); k++) {
                        // The first countList entry that matches decides: an entry of 2 with i
                        // below 2 jumps to i + 3. An entry equal to i or i + 1, or i being 0,
                        // jumps to i + 2. So from row 0, playback always skips one row.
                        if (videoPager.countList.get(k) == 2 && i < 2) {
                            ii = i + 3;
                            videoPager.playOtherVideo(ii);
                            return;
                        } else if ((videoPager.countList.get(k) == i + 1) || (videoPager.countList.get(k) == i) || i == 0) {
                            videoPager.playOtherVideo(i + 2);
                            return;
                        }
                    }
                }
                videoPager.playOtherVideo(i + 1);
                return;
            }
        }
    }

    public boolean isInitPopLocation = false;

    /**
     * 播放视频
     */
    public void playVideo() {
        Log.e("videoplay", "playVideo");
        // Starts the current lecture on the default line: videoline resets to defaultres and the
        // player's reload count is cleared. It resumes from saved progress, opens path when set,
        // and otherwise fetches URLs or shows the no-URL screen without a connection.
        mVideoView.resetReloadNum();
        videoline = defaultres;
        UploadBean uploadBean = UploadBeanDao.getInstance().findUploadBeanByLectureId(int_id, userVideoInfo.getUserId(), this);
        if (uploadBean != null && !TextUtils.isEmpty(uploadBean.getProgress())) {
            Lecture lecture = VideoListDao.getInstence(this.getBaseContext()).getLectureByLectureId(this, int_id);
            mVideoView.setLastPosition(VideoUtils.getInstence().getVideposition(lecture, uploadBean));
        } else {
            mVideoView.setLastPosition(0);
        }
        mVideoView.setTitle(videoName);
        if (TextUtils.isEmpty(path)) {//path是本地播放的视频路径
            if (SSXUtils.hasNetWorkConection(this)) {
                getVideoUrl();
            } else {
                if (mVideoView != null) {
                    mVideoView.noNetShowForNoUrl();
                }
            }
        } else {
            Log.e("videoplay", path);
            mVideoView.setDataSource(path);
            mVideoView.setShowDis(false);
        }
        isFirstWatch = false;
    }

    public String getRealPath() {
        return realPath;
    }

    public boolean getHasReload() {
        return hasreloadchange;
    }

    /**
     * 获取当前的播放线路
     *
     * @return int
     */
    public int getCurrentData() {
        // Returns videoline, the line in use: 1 or 2.
        return videoline;
    }


    /**
     * Auto-rotates with the device sensor unless the screen is locked, system auto-rotate is off,
     * or a popup is open. Readings of 0 to 60, 150 to 210 and 300 and up count as portrait.
     * Readings of 61 to 149 and 211 to 299 count as landscape. -1 (flat device) matches neither. 7
     * and 6 are the sensor portrait and sensor landscape orientation constants.
     */
    private void startOrientationListener() {
        mOrientationListener = new OrientationEventListener(VideoPlayActivity.this) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (isLockScreen) {
                    return;
                }
                try {
                    // A missing setting is printed, and rotation continues as if auto-rotate were
                    // on.
                    if (Settings.System.getInt(mAppContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 0) {    //判断自动旋转是否开启
                        return;
                    }
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                if ((orientation >= 0) && (orientation <= 60) || (orientation >= 300) || (orientation >= 150) && (orientation <= 210)) { //设置竖屏
                    // After a full-screen button tap, a portrait reading is ignored while in full
                    // screen with mClickLand false. Otherwise it resets the click flags and hands
                    // control back to the sensor.
                    if (isClickFullScreen) {
                        if (is_fullScreen && !mClickLand) {
                            return;
                        } else {
                            mClickPort = true;
                            isClickFullScreen = false;
                            is_fullScreen = false;
                        }
                    } else {//用户没有点击按钮
                        if (is_fullScreen) {//当现在是横屏
                            Log.e("videoconfig", "por");
                            setRequestedOrientation(7);
                        }
                    }
                } else if (((orientation > 60) && (orientation < 150)) || ((orientation > 210) && (orientation < 300))) { //设置横屏
                    // Landscape is not entered while the download popup, complaint dialog or
                    // sell-book dialog is showing, so they stay in portrait.
                    if (download_PopWindow != null && download_PopWindow.isShowing()) {
                        return;
                    }
                    if (pop_complain != null) {
                        if (pop_complain.getShowsDialog()) {
                            return;
                        }
                    }
                    if (pop_sellBook != null) {
                        if (pop_sellBook.getShowsDialog()) {
                            return;
                        }
                    }
                    if (isClickFullScreen) {
                        if (is_fullScreen || mClickPort) {
                            mClickLand = true;
                            isClickFullScreen = false;
                            is_fullScreen = true;
                        }
                    } else {
                        if (!is_fullScreen) {//当现在是竖屏
                            Log.e("videoconfig", "lan");
                            setRequestedOrientation(6);
                        }
                    }
                }
            }
        };
        mOrientationListener.enable();
    }

    private RelativeLayout show_liebiao;
    private SimpleDraweeView sd_ad;
    private ImageView iv_videolistnonet;
    private RelativeLayout rl_ad;
    private RelativeLayout rl_adclose;

    public void dismissFunctionPop() {
        if (mFunctionFragment != null) {
            mFunctionFragment.dissmissPop();
        }
    }

    public void dissmissSpeed() {
        if (mVideoView != null) {
            mVideoView.dismissSpeedRro();
        }
    }


    /**
     * Hides the full-screen list with an animation and scrolls it to the row before the current
     * one, so the current row shows near the top.
     */
    public void dissmissList() {
        if (listView_fullscreen.getVisibility() == View.VISIBLE) {
            listView_fullscreen.setSelection(videoPager.position_current - 1);
            videoPinnerAdapter.notifyDataSetChanged();
            listView_fullscreen.setVisibility(View.GONE);
            listView_fullscreen.startAnimation(animation_right_out);
        }
    }

    /**
     * Scrolls the full-screen list to one row above the current video. When the current position
     * is 0 there is no row above, so the scroll is skipped.
     */
    public void rollPinnerListView() {
        if (videoPinnerAdapter != null) {
            videoPinnerAdapter.notifyDataSetChanged();
            if (videoPager.position_current > 0) {
                listView_fullscreen.setSelection(videoPager.position_current - 1);
            }
        }
    }

    /**
     * Places config ads. A classify 1 entry with code 108 sets the video page button image. Each
     * classify 2 entry and then the first type 4 ad go through setAd, so the last one applied
     * stays in the slot.
     */
    private void updateAD() {
        if (videoPager != null) {
            for (NavigatEntity entity : listAdconsult) {
                if (entity.getClassify() == 1) {
                    if (entity.getContent().equals(VideoConstans.NAVIGAT_108)) {
                        videoPager.setXnButton(entity.getImageUrl());
                    }
                } else if (entity.getClassify() == 2) {
                    setAd(entity);
                }
            }
            if (listAd.size() > 0) {
                setAd(listAd.get(0));
            }
        }
    }

    /**
     * When ad-VIP mode is on, VIP users get the slot hidden, except in app type 6 or for type 2
     * (sell-book) entries. Everyone else sees the ad.
     */
    private void setAd(NavigatEntity entity) {
        if (userVideoInfo.isAdVipState) {
            if (userVideoInfo.isVipUser() && (VideoUtils.getInstence().getAppType() != 6) && entity.getType() != 2) {
                if (rl_ad.getVisibility() == View.VISIBLE) {
                    rl_ad.setVisibility(View.GONE);
                    sd_ad.setVisibility(View.GONE);
                }
            } else {
                showAd(entity);
            }
        } else {
            showAd(entity);
        }
    }

    /**
     * Store builds (online config "bthree" true) always show the ad. Other builds show it only
     * while the user has closed it at most twice. At a close count of 3 it stays hidden.
     */
    private void showAd(NavigatEntity entity) {
        String bThree = OnlineConfigManager.getInstance().getCachedValue(ApplicationsHelper.context(), "bthree");
        boolean isAppStore = TextUtils.isEmpty(bThree) ? false : Boolean.valueOf(bThree);
        if (isAppStore) {
            rl_ad.setVisibility(View.VISIBLE);
            sd_ad.setVisibility(View.VISIBLE);
            sd_ad.setTag(entity);
            FrescoUtil.loadNetImageByWH(ApplicationsHelper.context(), sd_ad, entity.getImageUrl());
        } else if (ShareUtil.getIntegerData(this, "adclosecount", 0) <= 2) {
            rl_ad.setVisibility(View.VISIBLE);
            sd_ad.setVisibility(View.VISIBLE);
            sd_ad.setTag(entity);
            FrescoUtil.loadNetImageByWH(ApplicationsHelper.context(), sd_ad, entity.getImageUrl());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.show_liebiao) {
            if (listView_fullscreen.getVisibility() == View.GONE) {
                mVideoView.dismissSpeed();
                listView_fullscreen.setVisibility(View.VISIBLE);
                listView_fullscreen.startAnimation(animation_right_in);
                rollPinnerListView();
                mVideoView.dissmissController();
                if (ShareUtil.getBooleanData(ApplicationsHelper.context(), "is_first_show_liebiao", true)) {
                    serverHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            iv_videobar_show_first.setVisibility(View.VISIBLE);
                            iv_videobar_show_first.startAnimation(animation_alpha_show);
                        }
                    }, 500);
                    serverHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            iv_videobar_show_first.setVisibility(View.GONE);
                            ShareUtil.saveBooleanData(ApplicationsHelper.context(), "is_first_show_liebiao", false);
                        }
                    }, 3500);
                }
            }
        } else if (v.getId() == R.id.sd_ad) {
            long curTime = System.currentTimeMillis();
            long dif = curTime - clickTime;
            // Clicks less than 2000 ms after the last accepted one only show a toast.
            if (dif < 2000) {
                MyToast.showToast(ApplicationsHelper.context(), "别着急，别点那么快...", 0);
                return;
            }
            clickTime = curTime;
            NavigatEntity entity = (NavigatEntity) sd_ad.getTag();
            // Ad clicks are routed by entry type: sell-book codes open the book dialog or send
            // codes 16, 17 or 18 to the app, type 3 sends code 7 and type 4 sends code 8 with the
            // content.
            switch (entity.getType()) {
                case 2:
                    if (entity.getContent().equals(VideoConstans.NAVIGAT_110)) {
                        if (userVideoInfo.isAdVideoBook) {
                            if (pop_sellBook != null && pop_sellBook.isAdded()) {
                                getFragmentManager().beginTransaction().remove(pop_sellBook);
                            } else {
                                pop_sellBook = new Pop_SellBook();
                            }
                            if (!pop_sellBook.isAdded() && !pop_sellBook.isVisible() && !pop_sellBook.isRemoving()) {
                                pop_sellBook.show(getFragmentManager(), "sellbook");
                            }

                        } else {
                            VideoUtils.getInstence().sendBroadCastToApp(16, entity.getContent());
                        }

                    } else if (entity.getContent().equals(VideoConstans.NAVIGAT_111)) {
                        VideoUtils.getInstence().sendBroadCastToApp(17, entity.getContent());
                    } else if (entity.getContent().equals(VideoConstans.NAVIGAT_112)) {
                        VideoUtils.getInstence().sendBroadCastToApp(18, entity.getContent());
                    }
                    break;
                case 3:
                    VideoUtils.getInstence().sendBroadCastToApp(7, entity.getContent());
                    break;
                case 4:
                    VideoUtils.getInstence().sendBroadCastToApp(8, entity.getClassify(), entity.getContent());
                    break;
            }
        } else if (v.getId() == R.id.rl_adclose) {
            rl_ad.setVisibility(View.GONE);
            // Each close adds one to the count that showAd checks.
            int adclosecount = ShareUtil.getIntegerData(ApplicationsHelper.context(), "adclosecount", 0) + 1;
            ShareUtil.saveIntegerData(ApplicationsHelper.context(), "adclosecount", adclosecount);
        } else if (v.getId() == R.id.iv_videolistnonet) {
            // Retry reloads consult numbers, config and the lecture tree, but only when a
            // connection exists.
            if (SSXUtils.hasNetWorkConection(ApplicationsHelper.context())) {
                getConsult();
                getCourseConfigs(VideoUtils.getInstence().getAppType(), userVideoInfo.getSkuId());
                getDataByNet(false);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isLockScreen) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            is_fullScreen = false;
            ViewGroup.LayoutParams params = mVideoView.getLayoutParams();
            params.width = getScreenWidth();
            params.height = (int) (getScreenWidth() * 9 / 16.0f);
            mVideoView.setLayoutParams(params);
            isLockScreen = false;
            if (listView_fullscreen.getVisibility() == View.VISIBLE) {
                listView_fullscreen.setVisibility(View.GONE);
                listView_fullscreen.startAnimation(animation_right_out);
            }
            ll_bottom.setVisibility(View.VISIBLE);
            show_liebiao.setVisibility(View.GONE);
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int screenWidth = getScreenWidth();
            // This local screenHeight shadows the field, so the keyboard baseline used by
            // onGlobalLayoutListener stays unchanged.
            int screenHeight = getScreenHeight();
            ViewGroup.LayoutParams params = mVideoView.getLayoutParams();
            if (screenWidth * 1.0 / screenHeight > 16.0 / 9) {//屏幕比16:9更宽时按高度撑满
                params.width = screenHeight * 16 / 9;
                params.height = screenHeight;
            } else {
                params.width = screenWidth;
                params.height = screenHeight;
            }
            mVideoView.setLayoutParams(params);
            ViewGroup.LayoutParams listParams = listView_fullscreen.getLayoutParams();
            listParams.width = screenWidth * 3 / 7;
            listView_fullscreen.setLayoutParams(listParams);
            ll_bottom.setVisibility(View.GONE);
            is_fullScreen = true;
            show_liebiao.setVisibility(View.VISIBLE);
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // Hides any open keyboard so it does not cover the full-screen player.
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            } catch (Exception e) {
            }
        }
        if (mVideoView != null) {
            mVideoView.onConfigurationChanged(newConfig);
        }
    }

    public void showStudy() {
        mVideoView.showContinueStudy();
    }

    @Override
    public void onBackPressed() {
        if (isLockScreen) {
            return;
        }
        if (is_fullScreen && listView_fullscreen.getVisibility() == View.VISIBLE) {
            listView_fullscreen.setVisibility(View.GONE);
            listView_fullscreen.startAnimation(animation_right_out);
            return;
        }
        if (popChooseDialog != null && popChooseDialog.isShowing()) {
            popChooseDialog.dismiss();
            return;
        }
        if (mVideoView != null) {
            if (mVideoView.popChooseDialog != null) {
                if (mVideoView.popChooseDialog.isShowing()) {
                    mVideoView.popChooseDialog.dismiss();
                }
                mVideoView.popChooseDialog = null;
                return;
            }
        }
        if (pop_complain != null && pop_complain.isVisible()) {
            pop_complain.saveComplainStr();
            pop_complain.dismiss();
        }
        if (popVipCourseDialog != null && popVipCourseDialog.isShowing()) {
            popVipCourseDialog.dismiss();
            return;
        }
        if (download_PopWindow.isShowing()) {
            RxBus.getInstance().unSubscribe("popdownloadVideoUrl");
            download_PopWindow.dismiss();
            return;
        }
        if (is_fullScreen && mVideoView != null) {
            mVideoView.onBackPressed();
        } else {
            if (videoset.size() >= 2) {
                Intent intent = new Intent();
                intent.putExtra("videoname", videoName);
                intent.putExtra("videoid", video_Id);
                intent.putExtra("chaptername", chapterName);
                setResult(2, intent);
            }
            if(null !=mVideoView){
                mVideoView.isOpenPlaybg = false;
            }

            super.onBackPressed();

        }
    }

    /**
     * Fetches the number of consultations for the course at most once every 24 hours, and only
     * with a connection and appUrlType 1. doOnNext runs on the io thread and records the fetch
     * time and count only when both the result and the function fragment exist, so a skipped save
     * allows another try.
     */
    public void getConsult() {
        if (System.currentTimeMillis() - ShareUtil.getLongData(this, "consultlast" + courseId, 0) > 24 * 3600 * 1000 && SSXUtils.hasNetWorkConection(ApplicationsHelper.context()) && VideoConstans.appUrlType == 1) {
            Observable<BaseModle<ConsultBean>> observable_consult = HttpServer.getHttp(ApplicationsHelper.context()).getConsult(courseId);
            Observer<BaseModle<ConsultBean>> observer_consult = new Observer<BaseModle<ConsultBean>>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(BaseModle<ConsultBean> consultBeanBaseModle) {
                    switch (consultBeanBaseModle.getState()) {
                        case 0:
                            if (consultBeanBaseModle.getResInfo() != null && mFunctionFragment != null) {
                                mFunctionFragment.setConsultNum(consultBeanBaseModle.getResInfo().getCount());
                            }
                            break;
                        case -1:
                            if (!TextUtils.isEmpty(consultBeanBaseModle.getStateInfo())) {
                                Log.e("videoPlayActivity", "getDataByNet 联网获取咨询人数 server exception:" + consultBeanBaseModle.getStateInfo());
                            }

                    }
                }

                @Override
                public void onError(Throwable e) {
                    Log.e("videoPlayActivity", "getConsult 联网获取咨询人数 onError exception:" + e.toString());
                }

                @Override
                public void onComplete() {

                }
            };
            observable_consult.subscribeOn(Schedulers.io()).compose(this.<BaseModle<ConsultBean>>bindToLifecycle()).doOnNext(new Consumer<BaseModle<ConsultBean>>() {
                @Override
                public void accept(@NonNull BaseModle<ConsultBean> consultBeanBaseModle) throws Exception {
                    if (consultBeanBaseModle.getResInfo() != null  && mFunctionFragment != null) {
                        ShareUtil.saveLongData(VideoPlayActivity.this, "consultlast" + courseId, System.currentTimeMillis());
                        ShareUtil.saveIntegerData(VideoPlayActivity.this, "consult" + courseId, consultBeanBaseModle.getResInfo().getCount());
                    }
                }
            }).observeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer_consult);
        }
    }

    /**
     * Undoes every registration made in initResources and stops the orientation listener.
     */
    private void unregisterReceivers() {
        cancleOrientationListener();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        if (homeReceiver != null) {
            unregisterReceiver(homeReceiver);
        }
        if (bookWxpayReceiver != null) {
            LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(bookWxpayReceiver);
        }

    }

    /**
     * Receives payment results sent locally with the action package name + ".book.wxpay". -2 means
     * cancelled, -1 failed and 0 succeeded. 5 loads the details page for the given book id into
     * the sell-book dialog.
     */
    BroadcastReceiver bookWxpayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int result = intent.getIntExtra("result", 0);
            switch (result) {
                case -2:
                    MyToast.showToast(getBaseContext(), "支付取消", 0);
                    break;
                case -1:
                    pop_sellBook.payFail();
                    MyToast.showToast(getBaseContext(), "支付失败", 0);
                    break;
                case 0:
                    pop_sellBook.paySuccess();
                    MyToast.showToast(getBaseContext(), "支付成功", 0);
                    break;
                case 5:
                    String id = intent.getStringExtra("bookComId");
                    if (pop_sellBook != null) {
                        String addr = pop_sellBook.getBookDetails(id);
                        pop_sellBook.setWebLoadUrl(addr);
                    }
                    break;
            }
        }
    };


    private void cancleOrientationListener() {
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }

    /**
     * With no lecture list or no current id, it reloads consult, config and lectures. Otherwise it
     * replays the current row.
     */
    public void netAndPlay() {
        if (lecturesList == null || lecturesList.size() <= 0 || int_id == 0) {
            getConsult();
            getCourseConfigs(VideoUtils.getInstence().getAppType(), userVideoInfo.getSkuId());
            getDataByNet(false);
        } else {
            videoPager.playOtherVideo(videoPager.position_current);
        }
    }

    /**
     * Re-arms the one-time line switch for the next lecture.
     */
    public void resetChangedata() {
        hasreloadchange = false;
        haserrorchange = false;
    }

    /**
     * Shows the VIP course prompt over the whole screen. Confirming sends code 6 to the host app,
     * and either button closes it.
     */
    public void showVipCoursePopwindow() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View popWindow = mLayoutInflater.inflate(R.layout.video_dialog_choose_runoff, null);
        TextView runoff_title = (TextView) popWindow.findViewById(R.id.runoff_title);
        TextView runoff_content = (TextView) popWindow.findViewById(R.id.runoff_content);
        TextView tv_goon = (TextView) popWindow.findViewById(R.id.tv_goon);
        TextView tv_wifistate = (TextView) popWindow.findViewById(R.id.tv_wifistate);
        runoff_title.setText(getString(R.string.video_vip_course_pop_title));
        runoff_content.setText(getString(R.string.video_vip_course_pop_content));
        tv_goon.setText(getString(R.string.video_vip_course_pop_yes));
        tv_wifistate.setText(getString(R.string.video_vip_course_pop_no));
        if (popVipCourseDialog == null) {
            popVipCourseDialog = new PopupWindow(popWindow, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        popVipCourseDialog.setFocusable(true);
        popVipCourseDialog.setOutsideTouchable(true);
        popVipCourseDialog.showAtLocation(rl_all, Gravity.NO_GRAVITY, 0, 0);
        tv_goon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VideoUtils.getInstence().sendBroadCastToApp(6, null, null, "");
                popVipCourseDialog.dismiss();
            }
        });
        tv_wifistate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popVipCourseDialog.dismiss();
            }
        });
    }

    /**
     * Lets the user pick where downloads are saved: true means the SD card and false the phone.
     * The current choice is drawn in the highlight colour. Opening it also records that the choice
     * has been shown.
     */
    public void showChooseDialog() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(ApplicationsHelper.context());
        View popWindow = mLayoutInflater.inflate(R.layout.video_dialog_choose_path, null);
        TextView phone = (TextView) popWindow.findViewById(R.id.tv_space_phone1);
        TextView sd = (TextView) popWindow.findViewById(R.id.tv_space_sd1);
        if (GetSharesUtils.getDownloadChoose(ApplicationsHelper.context())) {
            phone.setTextColor(getResources().getColor(R.color.download_video_ing_numtv_color));
            sd.setTextColor(getResources().getColor(R.color.video_bottom));
        } else {
            phone.setTextColor(getResources().getColor(R.color.video_bottom));
            sd.setTextColor(getResources().getColor(R.color.download_video_ing_numtv_color));
        }
        popChooseDialog = new PopupWindow(popWindow, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popChooseDialog.setFocusable(true);
        popChooseDialog.setOutsideTouchable(true);
        popChooseDialog.showAtLocation(rl_all, Gravity.NO_GRAVITY, 0, 0);
        GetSharesUtils.setHasShowChoose(ApplicationsHelper.context(), true);
        phone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GetSharesUtils.setDownloadChoose(ApplicationsHelper.context(), false);
                popChooseDialog.dismiss();
            }
        });
        sd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GetSharesUtils.setDownloadChoose(ApplicationsHelper.context(), true);
                popChooseDialog.dismiss();
            }
        });
    }

    /**
     * Creates the complaint dialog on first use and shows it only when it is not already added,
     * visible or being removed, which stops double shows.
     */
    public synchronized void showComplainPop() {
        if (pop_complain == null) {
            pop_complain = new Pop_complain();
        }
        if (pop_complain != null && pop_complain.isAdded()) {
            getFragmentManager().beginTransaction().remove(pop_complain);
        }

        if (!pop_complain.isAdded() && !pop_complain.isVisible() && !pop_complain.isRemoving()) {
            pop_complain.setWhereFrom(0);
            pop_complain.show(getFragmentManager(), "complain");
        }
    }

    /**
     * Saves the lecture id and complaint type for the dialog to read, forces portrait, then shows
     * the complaint dialog.
     */
    public void showErrorDialog() {
        Log.e("showErrorDialog", "showErrorDialog");
        ShareUtil.saveIntegerData(ApplicationsHelper.context(), "complainVideoId", (int) int_id);
        ShareUtil.saveBooleanData(ApplicationsHelper.context(), "iscomplain", false);
        ShareUtil.saveIntegerData(context, "complainType", 0);
        mVideoView.screentPortrait();
        showComplainPop();
    }

    /**
     * Handles a stall the player reports. A lecture already in the reload list (persisted, and
     * cleared daily in initResources) only shows the loading state. Otherwise progress is saved
     * and, if neither switch flag is set, the line flips once and the lecture replays.
     */
    public void reloadChangeData() {
        for (ReloadVideo reloadVideo : reloadVideoList) {
            if (reloadVideo.getVideoId() == int_id) {//本次已经重发过
                if (mVideoView != null) {
                    mVideoView.showProcess();
                }
                return;
            }
        }
        Log.e("videoplay", "reloadChangeDataint_id" + int_id);
        videoPager.saveUpdateVideo(mVideoView.getWatchTime());
        if (!hasreloadchange && !haserrorchange) {
            hasreloadchange = true;
            if (videoline == 1) {
                videoline = 2;
            } else {
                videoline = 1;
            }
            playLetvAfterChange();
        }
    }

    /**
     * Adds the current lecture and line to the reload list and writes the whole list to the cache,
     * so reloadChangeData skips this lecture until the daily clear.
     */
    public void saveReload() {
        ReloadVideo reloadVideo = new ReloadVideo();
        reloadVideo.setVideoId((int) int_id);
        reloadVideo.setDatates(videoline);
        reloadVideoList.add(reloadVideo);
        mACache.remove("reloadlist");
        mACache.put("reloadlist", new Gson().toJson(reloadVideoList));
    }

    private List<ReloadVideo> reloadVideoList;
    private List<VideoUrlBean> videoUrlList = new ArrayList<>();

    /**
     * Reconciles download records with files on a worker thread. When the current lecture has no
     * record, the local path is dropped. A record marked "true" whose file is gone becomes "1",
     * and a record marked "1" whose file exists becomes "true". Message 4 then refreshes the list.
     */
    private void initDownloadInterface() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!downLoadVideoDao.findBoolean(int_id)) {
                    if (path != null) {
                        path = null;
                        realPath = "";
                    }
                }
                List<DownLoadVideo> list = new ArrayList<>();
                list.addAll(downLoadVideoDao.findAll());
                for (DownLoadVideo video : list) {
                    String filePath = video.getFilePath();
                    File file1 = new File(filePath);
                    if (!file1.exists() && video.getDownloadState().equals("true")) {
                        downLoadVideoDao.changeStateById(video.getDuiaId(), "1");
                    }
                    if (file1.exists() && video.getDownloadState().equals("1")) {
                        downLoadVideoDao.changeStateById(video.getDuiaId(), "true");
                    }
                }
                serverHandler.sendEmptyMessage(4);
            }
        }).start();

    }

    /**
     * Saves the fetch time before requesting, so even a failed request starts a new 24-hour
     * window. showCourseConfigs still fetches whenever its cache is empty.
     */
    private void getNetConfigData() {
        ShareUtil.saveLongData(ApplicationsHelper.context(), "getCourseConfigTime" + userVideoInfo.getSkuId(), System.currentTimeMillis());
        getCourseConfigs(VideoUtils.getInstence().getAppType(), userVideoInfo.getSkuId());
    }

    /**
     * Runs once per diccode or course, guarded by the restore flag. In chapter-name mode it
     * reattaches each downloaded video to its chapter, and it deletes the file and record of any
     * video that no longer has a chapter. Otherwise it only sets the flag. Finally it updates the
     * stored cover of the downloaded course when the course cover has changed.
     */
    private void restoreVideoData() {
        if (userVideoInfo.isShowChapterName()) {
            if (userVideoInfo.getDicCodeId() > 0) {
                if (!downLoadCourseDao.findIsRestore(userVideoInfo.getDicCodeId())) {
                    List<DownLoadVideo> list = downLoadVideoDao.findAllDownLoad(userVideoInfo.getDicCodeId());
                    for (DownLoadVideo video : list) {
                        int myChpaterId = VideoListDao.getInstence(this.getBaseContext()).getMyChapterIdByVideoId(video.getDuiaId(), mAppContext);
                        Chapters chapters = VideoListDao.getInstence(this.getBaseContext()).getChapterByLectureId(mAppContext, video.getDuiaId());
                        if (chapters != null) {
                            downLoadVideoDao.restoreById(video.getDuiaId(), chapters, myChpaterId);
                        } else {
                            FileUtils.deleteOneFile(downLoadVideoDao.findFilePath(video.getDuiaId()));
                            downLoadVideoDao.deleteOneById(video.getDuiaId(), userVideoInfo.getDicCodeId());
                        }
                    }
                    downLoadCourseDao.setRestore(userVideoInfo.getDicCodeId(), true);
                }
            } else {
                if (!downLoadCourseDao.findIsRestoreByCourseId(userVideoInfo.getCourseId())) {
                    List<DownLoadVideo> list = downLoadVideoDao.findAllDownLoadByCourseId(userVideoInfo.getCourseId());
                    for (DownLoadVideo video : list) {
                        int myChpaterId = VideoListDao.getInstence(this.getBaseContext()).getMyChapterIdByVideoId(video.getDuiaId(), mAppContext);
                        Chapters chapters = VideoListDao.getInstence(this.getBaseContext()).getChapterByLectureId(mAppContext, video.getDuiaId());
                        if (chapters != null) {
                            downLoadVideoDao.restoreById(video.getDuiaId(), chapters, myChpaterId);
                        } else {
                            FileUtils.deleteOneFile(downLoadVideoDao.findFilePath(video.getDuiaId()));
                            downLoadVideoDao.deleteOneByIdByCousrId(video.getDuiaId(), userVideoInfo.getCourseId());
                        }
                    }
                    downLoadCourseDao.setRestoreByCourseId(userVideoInfo.getCourseId(), true);
                }
            }
        } else {
            if (diccodeId > 0) {
                downLoadCourseDao.setRestore(diccodeId, true);
            } else {
                downLoadCourseDao.setRestoreByCourseId(courseId, true);
            }
        }
        DownLoadCourse downLoadCourse = null;
        if (userVideoInfo.getDicCodeId() > 0) {
            downLoadCourse = downLoadCourseDao.findByDiccode(userVideoInfo.getDicCodeId());
        } else {
            downLoadCourse = downLoadCourseDao.findByCourseId(userVideoInfo.getCourseId());
        }
        if (downLoadCourse != null) {
            if (userVideoInfo.getDicCodeId() > 0) {
                Course course = CourseDao.getInstance().getCourseByDicCodeId(mAppContext, userVideoInfo.getDicCodeId());
                if (course != null && !course.getCoverUrl().equals(downLoadCourse.getPicpath())) {
                    downLoadCourseDao.setPic(userVideoInfo.getDicCodeId(), course.getCoverUrl());
                }
            } else {
                Course course = CourseDao.getInstance().getCourseByCourseId(mAppContext, userVideoInfo.getCourseId());
                if (course != null && !course.getCoverUrl().equals(downLoadCourse.getPicpath())) {
                    downLoadCourseDao.setPic(userVideoInfo.getCourseId(), course.getCoverUrl());
                }
            }
        }
    }

    /**
     * Reads the line and video type from online config. Empty or "1" gives 1, and any other value
     * such as "2" gives 2.
     */
    private void initOnlineConfigParm() {
        String data = OnlineConfigManager.getInstance().getCachedValue(this, "videoLine");
        String videoType = OnlineConfigManager.getInstance().getCachedValue(this, "videoType");
        if (videoType.isEmpty()) {
            this.videoType = 1;
        } else {
            if (videoType.equals("1")) {
                this.videoType = 1;
            } else {
                this.videoType = 2;
            }
        }
        if (data.isEmpty()) {
            defaultres = 1;
        } else {
            if (data.equals("1")) {
                defaultres = 1;
            } else {
                defaultres = 2;
            }
        }
    }

    /**
     * Saves playback progress when the "study" flag for this course is false.
     */
    public void savePosition() {
        if (videoPager != null) {
            if (!ShareUtil.getBooleanData(ApplicationsHelper.context(), "study" + courseId, true)) {
                videoPager.saveUpdateVideo(mVideoView.getWatchTime());
            }
        }
    }

    private void initAnimation() {
        animation_alpha_hide = AnimationUtils.loadAnimation(this, R.anim.alpha_hide);
        animation_alpha_show = AnimationUtils.loadAnimation(this, R.anim.alpha_show);
        animation_right_in = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
        animation_right_out = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
    }

    /**
     * Tapping a row in the full-screen list plays it and closes the list after 1000 ms. Rows whose
     * positions appear in videoPager.countList are ignored. Every other tap plays the row whatever
     * the mobile-data flags say.
     */
    public void initPinnerListView() {
        videoPinnerAdapter = new VideoSelectAdapter(this);
        listView_fullscreen.setAdapter(videoPinnerAdapter);
        listView_fullscreen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < videoPager.countList.size(); i++) {
                    if (videoPager.countList.get(i) == position) {
                        return;
                    }
                }
                if (ShareUtil.getBooleanData(ApplicationsHelper.context(), "runoffgoon", false)) {
                    videoPager.playOtherVideo(position);
                } else {
                    if (ShareUtil.getBooleanData(ApplicationsHelper.context(), "wifisee", true)) {
                        videoPager.playOtherVideo(position);
                    } else {
                        videoPager.playOtherVideo(position);
                    }
                }
                rollPinnerListView();
                serverHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView_fullscreen.setVisibility(View.GONE);
                        listView_fullscreen.startAnimation(animation_right_out);
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void initResources() {
        Log.e("kjbvideo", "initResources");
        EventBus.getDefault().register(this);
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        trackTjRId = UUID.randomUUID().toString();
        seriaNumber = UUID.randomUUID().toString();
        long lastcleartime = ShareUtil.getLongData(mAppContext, "lastcleartime", 0);
        long currentime = System.currentTimeMillis();
        // The reload list is cleared at most once every 24 hours (86,400,000 ms), so a lecture can
        // switch lines again on a later day.
        if (currentime - lastcleartime > 24 * 60 * 60 * 1000) {
            ShareUtil.saveLongData(mAppContext, "lastcleartime", currentime);
            mACache.remove("reloadlist");
        }
        initOnlineConfigParm();
        im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initDB();
        Intent intent = getIntent();
        if (intent.getBooleanExtra("fromapp", false)) {
            videoName = intent.getStringExtra("videoName");
            int_id = intent.getLongExtra("id", 0);
            chapterId = intent.getLongExtra("chapterId", 0);
            chapterRank = intent.getStringExtra("chapterRank");
            video_position = intent.getLongExtra("play_progress", 0);
            realPath = intent.getStringExtra("cacheVideoPlayPath");
            if (realPath == null)
                realPath = "";
            // Starts 5 seconds before the reported progress: 65000 becomes 60000. Positions of
            // 5000 or less are kept.
            if (video_position > 5000) {
                video_position = video_position - 5000;
            }
            video_Id = String.valueOf(int_id);
            // userVideoInfo comes from initDB, so that call must stay above this branch.
            diccodeId = userVideoInfo.getDicCodeId();
            courseId = userVideoInfo.getCourseId();
            sku = userVideoInfo.getSkuId();

        } else {
            Uri data = getIntent().getData();
            int[] linkIds = data != null ? parseLinkIds(data) : null;
            if (linkIds != null) {
                int_id = linkIds[1];
                courseId = linkIds[0];
                sku = linkIds[2];
                video_Id = String.valueOf(int_id);
            }
        }
        try {
            boolean isToday = SSXUtils.IsToday(ShareUtil.getLongData(ApplicationsHelper.context(), "playvideoDate", 0));
            if (isToday) {
                playvideotime = ShareUtil.getLongData(ApplicationsHelper.context(), "playVideoTime", 0);
            }
        } catch (Exception e) {
            Log.e("videoPlayActivity", "time IsToday:" + e.toString());
        }
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, myIntentFilter);
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeReceiver, filter);
        IntentFilter payFilter = new IntentFilter();
        payFilter.addAction(getBaseContext().getPackageName() + ".book.wxpay");
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(bookWxpayReceiver, payFilter);
        VideoPlayerService.createNotificationChannel();
        // With no lecture id, the first network load picks the lecture and plays it
        // (isFirstWatch). Otherwise the database work below runs on a new thread before a cached
        // refresh from the network.
        if (int_id == 0)
        {
            isFirstWatch = true;
            getDataByNet(false);
        } else {

            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
                    e.onNext("1");
                }
            }).compose(this.<String>bindToLifecycle()).observeOn(Schedulers.newThread()).subscribe(new Consumer() {
                @Override
                public void accept(@NonNull Object o) throws Exception {
                    // A courseId of -1 means the course is found by diccodeId.
                    if (courseId != -1) {
                        course = CourseDao.getInstance().getCourseByCourseId(VideoPlayActivity.this, courseId);
                    } else {
                        course = CourseDao.getInstance().getCourseByDicCodeId(VideoPlayActivity.this, diccodeId);
                    }
                    if (videoListDao.getChapterByLectureId(VideoPlayActivity.this, int_id) != null) {
                        chapterName = videoListDao.getChapterByLectureId(VideoPlayActivity.this, int_id).getChapterName();
                        chapterId = videoListDao.getChapterByLectureId(VideoPlayActivity.this, int_id).getId();
                    } else {
                        chapterName = "";
                    }
                    if (course != null) {
                        coursepicurl = course.getCoverUrl();
                    }
                    if (userVideoInfo.isShowChapterName()) {
                        videoList = VideoListDao.getInstence(getBaseContext()).getData(VideoPlayActivity.this, userVideoInfo).getChapters();
                        if (videoList == null) {
                            Log.e("VideoPLayActivity", "获取全局数据失败！+++++++++++++++++++++");
                            MyToast.showToast(VideoPlayActivity.this, "获取数据失败！", 0);
                        } else {
                            countList = new ArrayList<>();
                            int lectureCount = 0;
                            // In chapter-name mode, each chapter adds a header row (its first
                            // lecture again) followed by all its lectures. With chapters of 3 and
                            // 2 lectures, the list has 7 rows and countList becomes [4, 7]: 4 is
                            // the second header and 7 is the end.
                            for (int i = 0; i < videoList.size(); i++) {
                                lectureCount = lectureCount + videoList.get(i).lectures.size();
                                countList.add(i + 1 + lectureCount);

                                if (userVideoInfo != null && userVideoInfo.isShowChapterName()) {
                                    if (videoList.get(i).lectures != null && videoList.get(i).lectures.size() > 0) {
                                        lecturesList.add(videoList.get(i).lectures.get(0));
                                    }
                                }

                                if (videoList.get(i).lectures != null && videoList.get(i).lectures.size() > 0) {
                                    lecturesList.addAll(videoList.get(i).lectures);
                                }
                            }
                        }
                    } else {
                        List<Lecture> list = VideoListDao.getInstence(getBaseContext()).getData(ApplicationsHelper.context(), userVideoInfo).getLectures();
                        if (list != null) {
                            lecturesList.addAll(list);
                        }
                    }
                    // Refreshes from the network but keeps the lecture chosen from the intent,
                    // because true skips getVideoPlayData.
                    getDataByNet(true);

                    studyNum = 0;
                    if (lecturesList != null && lecturesList.size() > 0) {
                        for (Lecture lecture : lecturesList) {
                            studyNum += lecture.getStudyNum();
                        }
                    }
                }
            });
        }
        getForceShareInfo();
    }

    public ImageView iv_videobar_show_first_placeholder_unused;

    /**
     * Splits the whole URI on "=" and takes the text after the first three "=" signs, each up to
     * the next "&". For example, x?a=12&b=345&c=6 gives [12, 345, 6], read as course, lecture and
     * sku. Fewer than three "=" signs or non-numeric values give null.
     */
    private static int[] parseLinkIds(Uri data) {
        String[] uriParts = data.toString().split("=");
        if (uriParts.length < 4) {
            return null;
        }
        try {
            return new int[]{
                    Integer.parseInt(uriParts[1].split("&", -1)[0]),
                    Integer.parseInt(uriParts[2].split("&", -1)[0]),
                    Integer.parseInt(uriParts[3].split("&", -1)[0])};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Creates the download DAOs, the upload manager and the current user. initResources reads
     * userVideoInfo right after this.
     */
    private void initDB() {
        downLoadVideoDao = new DownLoadVideoDao(this);
        downLoadCourseDao = new DownLoadCourseDao(this);
        videoListDao = VideoListDao.getInstence(getBaseContext());
        uploadManager = UploadServiceManager.getUploadManager(this);
        userVideoInfo = UserVideoInfoDao.getInstence().getUser(this);
    }

    /**
     * Shows the views of the pagers in lists by position. A view already inside the container is
     * removed before it is added again, because ViewGroup rejects adding a child that already has
     * a parent.
     */
    private class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(lists.get(position).getView());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (container.indexOfChild(lists.get(position).getView()) != -1) {
                container.removeView(lists.get(position).getView());
            }
            container.addView(lists.get(position).getView());
            return lists.get(position).getView();
        }
    }

    private List<Chapters> videoList;

    /**
     * Stores the difference between local time and the server timestamp under "letimestamp". Calls
     * run through Retrofit's enqueue and only log failures.
     */
    @Deprecated
    private void getLeTimeStamp() {
        HttpServer.getDuiaHttp(ApplicationsHelper.context()).getLeTimestamp().enqueue(new Callback<BaseModle<TimestampBean>>() {
            @Override
            public void onResponse(Call<BaseModle<TimestampBean>> call, Response<BaseModle<TimestampBean>> response) {
                BaseModle<TimestampBean> baseModle = response.body();
                if (baseModle != null && baseModle.getState() == 0) {
                    long leTimeStamp = baseModle.getResInfo().getTimestamp();
                    long nativeTimeStamp = System.currentTimeMillis();
                    ShareUtil.saveLongData(context, "letimestamp", nativeTimeStamp - leTimeStamp);
                }
            }

            @Override
            public void onFailure(Call<BaseModle<TimestampBean>> call, Throwable e) {
                Log.e("videoPlayActivity", "getLeTimeStamp onFailure exception:" + e.toString());
            }
        });
    }

}
