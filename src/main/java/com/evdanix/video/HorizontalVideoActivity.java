/*
 * Runs full-screen landscape video playback for one lecture, either from a local or direct path or
 * from a URL list fetched from the server. initResources reads the launch extras and online
 * config, picks the line (player_type) and videoType, and registers a connectivity receiver plus
 * activity and fragment lifecycle callbacks that close this screen. initView sizes the player and,
 * after 800 ms, starts playback or calls getVideoUrl. A failed load goes through errorChangeData,
 * which flips player_type and retries once. onPause reports watch progress by broadcast through
 * savePosition, and onDestroy releases the player, the receiver, the pending handler tasks and the
 * notification.
 */
package com.evdanix.video;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.onlineconfig.api.OnlineConfigManager;
import com.evdanix.video.base.BaseActivity;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.VideoUrlBean;
import com.evdanix.video.download.api.VideoStorageUtils;
import com.evdanix.video.http.HttpServer;
import com.evdanix.video.ijk.LandIjkVideoView;
import com.evdanix.video.ijk.VideoPlayerService;
import com.evdanix.video.utils.SSXUtils;
import com.evdanix.video.utils.ShareUtil;
import com.evdanix.video.utils.ToastHelper;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import callback.AddDownloadCallback;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class HorizontalVideoActivity extends BaseActivity {
    private LandIjkVideoView mVideoView;
    /**
     * When true, playback uses videoPath directly, the activity finishes if that path is empty,
     * and the mobile-network toast is suppressed.
     */
    private boolean isCacheVideo = false;
    /**
     * Replaced wholesale by the server response in getVideoUrl and handed to the view.
     */
    private List<VideoUrlBean> videoUrlList = new ArrayList<>();

    /**
     * Local file path, or the raw "lectureId" extra when lectureType is set, in which case it is
     * the playback address.
     */
    private String videoPath = "";
    /**
     * Not used for playback; it is only echoed back in the progress broadcast.
     */
    private int type;
    /**
     * Line selector, 1 or 2. For K12 it comes from online config, otherwise it is parsed from the
     * "player_type" string extra. errorChangeData flips it before retrying.
     */
    private int player_type;
    /**
     * 1 unless the cached "videoType" config is non-empty and not "1", in which case it is 2.
     */
    private int videoType;
    // 视频ID
    private int lectureId;
    // 学生ID
    private int studentId;
    // 班级ID
    private int classId;
    // 课程ID
    private int courseId;

    private String chapterName;
    private String lectureType;
    private String courseName;
    // 学生是否旁听
    private int isSitInOnLesson;
    /**
     * Passed through unchanged to the progress broadcast.
     */
    private long lastVideoLength;
    /**
     * Resume position in seconds. It is multiplied by 1000 for the view and reset to 0 when the
     * launch progress is 100.
     */
    private int watchProgress;
    /**
     * Furthest position reached, in seconds. savePosition only raises it, except when isFinish
     * forces it to the full duration.
     */
    private int lastMaxProgress;
    private int progress;

    // 1:完成
    private int isFinish;
    private int userId;
    private InputMethodManager im;
    private boolean isK12 = false;
    private ToastHelper toastHelper = new ToastHelper();
    /**
     * Set on the first load failure so the line switch in errorChangeData happens at most once per
     * activity instance; nothing shown resets it.
     */
    private boolean haserrorchange = false;
    private int int_id;
    private String path;
    private Context context;
    public PopupWindow popChooseDialog = null;
    /**
     * These four ids are only forwarded to the exercises screen in gotoPractise.
     */
    private String mVersionId;
    private String mGradeId;
    private String mChapterId;
    private String mLessonId;
    /**
     * Kept in a field so onDestroy can unregister the same instance from the Application.
     */
    private Application.ActivityLifecycleCallbacks mLifecycleCallbacks;


    /**
     * Used here only for the delayed start in initView; its queue is cleared in onDestroy so that
     * task cannot run after destruction.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    /**
     * Loads the native player, reads every launch extra into fields, and decides the line and
     * video type. It also registers the observers that can close this screen.
     */
    @Override
    public void initResources() {
        // The native libraries must be loaded before any IjkMediaPlayer is created by the view.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        VideoStorageUtils.getInstance().initDB();
        // 注册广播接收者
        IntentFilter intentFilter = new IntentFilter();
        // 添加接收广播类型
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // 注册广播
        registerReceiver(mReceiver, intentFilter);
        im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // For example, an empty value gives 1, "1" gives 1 and "3" gives 2.
        String video_status = OnlineConfigManager.getInstance().getCachedValue(this, "videoType");
        if (video_status.isEmpty()) {
            videoType = 1;
        } else {
            if (video_status.equals("1")) {
                videoType = 1;
            } else {
                videoType = 2;
            }
        }
        studentId = getIntent().getIntExtra("studentId", 0);
        userId = getIntent().getIntExtra("userId", 0);
        classId = getIntent().getIntExtra("classId", 0);
        courseId = getIntent().getIntExtra("courseId", 0);
        isSitInOnLesson = getIntent().getIntExtra("isSitInOnLesson", 0);
        courseName = getIntent().getStringExtra("courseName");
        chapterName = getIntent().getStringExtra("chapterName");
        lastVideoLength = getIntent().getLongExtra("lastVideoLength", 0);
        watchProgress = getIntent().getIntExtra("watchProgress", 0);
        lastMaxProgress = getIntent().getIntExtra("lastMaxProgress", 0);
        isFinish = getIntent().getIntExtra("isFinish", 0);
        lectureType = getIntent().getStringExtra("lectureType");
        isCacheVideo = getIntent().getBooleanExtra("isCacheVideo", isCacheVideo);
        videoPath = getIntent().getStringExtra("videoPath");
        // Without a lectureType, the string extra "lectureId" is a numeric id, so "123" becomes
        // 123. With a lectureType, -1 marks direct-address mode, which initView checks to skip the
        // URL request.
        if (TextUtils.isEmpty(lectureType)) {
            // 在线视频按视频ID播放
            if (getIntent().getStringExtra("lectureId") != null && !TextUtils.isEmpty(getIntent().getStringExtra("lectureId"))) {
                lectureId = Integer.valueOf(getIntent().getStringExtra("lectureId"));
            }
        } else {
            // lectureId扩展为播放地址使用
            lectureId = -1;
            videoPath = getIntent().getStringExtra("lectureId");
        }
        type = getIntent().getIntExtra("type", 1);
        isK12 = getIntent().getBooleanExtra("isK12", false);
        mVersionId = getIntent().getStringExtra("VersionId");
        mGradeId = getIntent().getStringExtra("GradeId");
        mChapterId = getIntent().getStringExtra("ChapterId");
        mLessonId = getIntent().getStringExtra("LessonId");
        progress = getIntent().getIntExtra("progress", 0);
        // A progress of 100 means the lecture was fully watched last time, so playback restarts
        // from the beginning.
        if (progress == 100) {
            watchProgress = 0;
        }
        // finish() only requests closing, so the rest of this method still runs.
        if (TextUtils.isEmpty(videoPath) && isCacheVideo) {
            finish();
        }
        //K12   player_type取在线配置
        if (isK12) {
            String video_end = OnlineConfigManager.getInstance().getCachedValue(this, "videoLine");
            if (video_end.isEmpty()) {
                player_type = 1;
            } else {
                if (video_end.equals("1")) {
                    player_type = 1;
                } else {
                    player_type = 2;
                }
            }
        } else {
            player_type = Integer.valueOf(getIntent().getStringExtra("player_type"));
        }

        //常驻通知栏
        VideoPlayerService.createNotificationChannel();

        //直播页面或指定Fragment出现时关闭本页面
        mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Matches by substring of the local class name, so any activity whose name
                // contains that text closes this player as soon as it is created.
                String localClassName = activity.getLocalClassName();
                if (localClassName.contains("duia.living.sdk.living.play.view.LivingActivity")) {
                    finish();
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
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

        };
        getApplication().registerActivityLifecycleCallbacks(mLifecycleCallbacks);
        // Passing false means only fragments managed directly by this activity's FragmentManager
        // are watched, not nested child fragments.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(@androidx.annotation.NonNull FragmentManager fm, @androidx.annotation.NonNull Fragment f) {
                super.onFragmentResumed(fm, f);
                String simpleName = f.getClass().getSimpleName();
                if (simpleName.equals("TSpeakFragmentNew2")) {
                    finish();
                }
            }
        }, false);
    }

    /**
     * Sets up the view and sizes it. The real start is deferred 800 ms through the handler.
     */
    @Override
    public void initView() {
        mVideoView = (LandIjkVideoView) findViewById(R.id.video_view);
        mVideoView.setIsK12(isK12);
        if (isK12) {
            mVideoView.showDownload();
        }
        // Fullscreen here, plus the translucent format and keep-screen-on set in setContentLayout,
        // gives the player the whole display.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        int width = getScreenWidth();
        int height = getScreenHeight();
        ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
        // Caps the view at 16:9. On 2340x1080 the ratio is 2.17, above 1.78, so the width becomes
        // 16*1080/9 = 1920. On 1920x1200 the ratio is 1.6, so the view fills the screen.
        // Multiplying before dividing keeps the integer result exact.
        double radio = width * 1.0 / height;
        if (radio > 16 * 1.0 / 9) {
            int w = 16 * height / 9;

            layoutParams.width = w;
            layoutParams.height = height;
        } else {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        mVideoView.setLayoutParams(layoutParams);
        mVideoView.setTitle(courseName);
        if (isCacheVideo) {
            mVideoView.setShowDis(false);
        }
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The view takes milliseconds, so 90 seconds becomes 90000.
                mVideoView.setLastPosition(watchProgress * 1000);
                // Cached videos and direct-address lectures play videoPath. Only numeric lecture
                // ids go to the server. An empty path counts as a load failure and triggers the
                // line switch.
                if (isCacheVideo || lectureId == -1) {
                    if (lectureType != null && lectureType.equals("6")) {
                        mVideoView.showProcess();
                    }
                    if (!TextUtils.isEmpty(videoPath)) {
                        mVideoView.setDataSource(videoPath);
                    } else {
                        errorChangeData();
                    }
                } else {
                    getVideoUrl();
                }
            }
        }, 800);
        if (isK12) {
            mVideoView.hiddenK12();
        }
        // Lecture type "6" gets its own play mode with no definition choice.
        if (lectureType != null && lectureType.equals("6")) {
            mVideoView.setPlayType(6);
            mVideoView.hiddenDefinition();
        }
    }

    /**
     * Does nothing when there is no network. Otherwise it requests the URL list for this course,
     * lecture, line and video type, running on an io thread. Results arrive on the main thread,
     * and the subscription is tied to the activity lifecycle through bindToLifecycle().
     */
    @SuppressWarnings("unchecked")
    private void getVideoUrl() {
        // 播放接口
        if (SSXUtils.hasNetWorkConection(context)) {
            Observable<BaseModle<List<VideoUrlBean>>> videofilex = HttpServer.getVideoHttp(context).getVideoUrl(courseId, lectureId, player_type, videoType, 1);
            Observer videoobserverx = new Observer<BaseModle<List<VideoUrlBean>>>() {

                @Override
                public void onError(Throwable e) {
                    com.tencent.mars.xlog.Log.e("horvideourl", "视频播放接口失败:" + e.toString());
                    // Error, a non-zero state and an empty list are all handled alike. The first
                    // failure goes to errorChangeData, which flips the line and calls this method
                    // again. A failure after that shows the no-URL state instead.
                    if (!haserrorchange) {
                        errorChangeData();
                    } else {
                        if (mVideoView != null) {
                            mVideoView.noNetShowForNoUrl();
                        }
                    }
                }

                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(BaseModle<List<VideoUrlBean>> baseModle) {
                    if (baseModle.getState() == 0) {
                        com.tencent.mars.xlog.Log.e("horvideourl", "onnext 0");
                        videoUrlList = baseModle.getResInfo();
                        mVideoView.setShowDis(true);
                        if (videoUrlList.size() > 0) {
                            mVideoView.setVideoUrlList(videoUrlList);
                        } else {
                            if (!haserrorchange) {
                                errorChangeData();
                            } else {
                                if (mVideoView != null) {
                                    mVideoView.noNetShowForNoUrl();
                                }
                            }
                        }
                    } else {
                        com.tencent.mars.xlog.Log.e("horvideourl", "-1" + baseModle.getStateInfo());
                        if (!haserrorchange) {
                            errorChangeData();
                        } else {
                            if (mVideoView != null) {
                                mVideoView.noNetShowForNoUrl();
                            }
                        }
                    }
                }

                @Override
                public void onComplete() {

                }
            };
            videofilex.subscribeOn(Schedulers.io()).compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(videoobserverx);
        }
    }

    // 缓存类型弹框===================================================================
    private void showPopwindow() {
        View popView = LayoutInflater.from(this).inflate(R.layout.video_dialog_choose_runpt,
                null);
        TextView runpt_title = (TextView) popView.findViewById(R.id.runpt_title);
        TextView runpt_content = (TextView) popView.findViewById(R.id.runpt_content);
        TextView tv_wifistate = (TextView) popView.findViewById(R.id.tv_pt_wifistate);
        runpt_title.setText("温馨提示");
        runpt_content.setText("请在设置中打开\"使用2G/3G/4G网络开关\"");
        tv_wifistate.setText("知道了");
        popChooseDialog = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popChooseDialog.showAtLocation((View) findViewById(R.id.rl_video_view), Gravity.NO_GRAVITY, 0, 0);
        tv_wifistate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.saveBooleanData(HorizontalVideoActivity.this, "isgoonvideo", false);
                popChooseDialog.dismiss();
                if (!isK12) {
                    finish();
                }
            }
        });
    }

    /**
     * Registered in initResources and unregistered in onDestroy. When an available network is not
     * WIFI, playing video is paused and a dialog is shown. If nothing is playing and this is not a
     * cached video, only a toast is shown.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                Log.e("HorizontalVideoActivity", "网络状态已经改变");
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                    String nettype = activeNetInfo.getTypeName();
                    Log.e("HorizontalVideoActivity", "当前网络名称：" + nettype);
                    if (!"WIFI".equals(nettype)) {
                        if (mVideoView.isPlaying()) {
                            mVideoView.pause();
                            if (mVideoView != null) {
                                mVideoView.showRunoffDialog();
                            }
                        } else {
                            if (!isCacheVideo) {
                                toastHelper.setContext(HorizontalVideoActivity.this);
                                ToastHelper.showCenterMessage(getString(R.string.allow234_warn4));
                            }
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initOpration() {

    }

    @Override
    public void setContentLayout() {
        new ToastHelper().setContext(getApplication());
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        SSXUtils.setStatusBarColor(this, R.color.statuscolor);
        setContentView(R.layout.video_activity_horizontal);
        context = this;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    /**
     * Queues this lecture for download and maps the callback result to a toast: 1 means queued, 2
     * means already cached, 3 means already in the queue. Any other result is ignored.
     */
    private void downloadVideo() {
        VideoStorageUtils.getInstance().addVideoDownloadList(courseId, lectureId, 0, courseName, null, new AddDownloadCallback() {
            @Override
            public void addVideoDownload(int result, String err) {
                switch (result) {
                    case 1:
                        // 成功加入队列
                        toastHelper.setContext(HorizontalVideoActivity.this);
                        ToastHelper.showCenterMessage("成功加入到下载列表");
                        break;
                    case 2:
                        // 已缓存
                        toastHelper.setContext(HorizontalVideoActivity.this);
                        ToastHelper.showCenterMessage("该视频已缓存");
                        break;
                    case 3:
                        // 已在下载队列中
                        toastHelper.setContext(HorizontalVideoActivity.this);
                        ToastHelper.showCenterMessage("该视频已在下载队列中");
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Retry step used after a line switch. It resets the view's reload counter, then plays path
     * when it is set. Otherwise it fetches URLs again with the current player_type, or shows the
     * no-URL state when offline.
     */
    public void playLetvAfterChange() {
        com.tencent.mars.xlog.Log.e("horvideoplay", "playLetvAfterChange");
        mVideoView.resetReloadNum();
        if (TextUtils.isEmpty(path)) {
            if (SSXUtils.hasNetWorkConection(context)) {
                getVideoUrl();
            } else {
                if (mVideoView != null) {
                    mVideoView.noNetShowForNoUrl();
                }
            }
        } else {
            com.tencent.mars.xlog.Log.e("horvideoplay", path);
            mVideoView.setDataSource(path);
            mVideoView.setShowDis(false);
        }
    }

    /**
     * For example, player_type 1 becomes 2 and playback is retried. Any later call lands on
     * playError, because haserrorchange stays true.
     */
    public void errorChangeData() {
        com.tencent.mars.xlog.Log.e("horvideoplay", "errorchangedata");
        if (haserrorchange) {
            mVideoView.playError();
        } else {
            haserrorchange = true;
            if (player_type == 1) {
                player_type = 2;
            } else {
                player_type = 1;
            }
            playLetvAfterChange();
        }
    }

    /**
     * On WIFI the download starts at once. On another network it needs the "is_start_234cache"
     * preference to be true, otherwise the settings prompt appears. With no network, only a toast
     * is shown.
     */
    public void addDownloadList() {
        if (SSXUtils.hasNetWorkConection(context)) {
            String nettype = SSXUtils.getNetworkName(context);
            if ("WIFI".equals(nettype)) {
                downloadVideo();
            } else {
                if (!ShareUtil.getBooleanData(context, "is_start_234cache", false)) {
                    showPopwindow();
                } else {
                    downloadVideo();
                }
            }
        } else {
            toastHelper.setContext(this);
            ToastHelper.showCenterMessage(context.getString(R.string.video_nonet));

        }
    }


    /**
     * With background play on, the notification is removed because the screen is visible again.
     * Otherwise the view resumes itself.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            if (mVideoView.isOpenPlaybg) {
                VideoPlayerService.cancelNotification(1);
            } else {
                mVideoView.onResume();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mVideoView.isOpenPlaybg) {
            //显示通知栏
            VideoPlayerService.showNotification(1);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    /**
     * Runs before super.onPause so the position is read while the view is still active. With
     * background play on, playback continues and no record is sent.
     */
    @Override
    protected void onPause() {
        if (mVideoView != null && !mVideoView.isOpenPlaybg) {
            mVideoView.pause();
            savePosition();
        }
        super.onPause();
    }

    /**
     * Public entry for the view to request the URL list again.
     */
    public void netAndPlay() {
        getVideoUrl();
    }

    /**
     * Sends the watch record to the app's VideoProgressReceiver through LocalBroadcastManager. All
     * positions are converted from milliseconds to seconds.
     */
    public void savePosition() {
        // Integer division truncates, so 61999 ms is recorded as 61 seconds.
        int currentPosition = mVideoView.getCurrentPosition() / 1000;
        // 发送广播
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getPackageName(), getPackageName() + ".receiver.VideoProgressReceiver"));
        intent.setAction(getPackageName() + ".intent.record");
        intent.putExtra("lectureId", lectureId);
        intent.putExtra("studentId", studentId);
        intent.putExtra("classId", classId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("lastVideoLength", lastVideoLength);
        intent.putExtra("watchTime", mVideoView.getTime());
        // lastMaxProgress only moves forward, so seeking back does not lower the stored maximum.
        if (currentPosition >= lastMaxProgress) {
            lastMaxProgress = currentPosition;
        }
        if (isFinish == 1) {
            lastMaxProgress = mVideoView.getDuration() / 1000;
        }
        intent.putExtra("lastMaxProgress", lastMaxProgress);
        intent.putExtra("watchProgress", currentPosition);
        intent.putExtra("isFinish", isFinish);
        intent.putExtra("userId", userId);
        intent.putExtra("courseName", courseName);
        intent.putExtra("chapterName", chapterName);
        intent.putExtra("isSitInOnLesson", isSitInOnLesson);
        intent.putExtra("type", type);
        if (lectureType != null) {
            intent.putExtra("lectureType", lectureType);
        }
        // Skipped when the duration is not positive, which also avoids dividing by zero. The
        // percentage is rounded up: 61000 of 120000 ms gives 50.83, recorded as 51. A current
        // state of 5 forces 100.
        if (mVideoView.getDuration() > 0) {
            double d = (((double) mVideoView.getCurrentPosition()) * 100 / ((double) mVideoView.getDuration()));
            double c = (Math.ceil(d));
            int p = (int) c;
            if (mVideoView.getmCurrentState() == 5) {
                p = 100;
            }
            intent.putExtra("progress", p);
        }
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
    }

    /**
     * Release order: stop and release the player, end native profiling, and destroy the view. Then
     * unregister the receiver, drop any pending delayed start, cancel the notification and
     * unregister the application lifecycle callbacks.
     */
    @Override
    protected void onDestroy() {

        mVideoView.stopPlayback();
        mVideoView.release(true);
        IjkMediaPlayer.native_profileEnd();
        if (mVideoView != null) {
            mVideoView.onDestroy();
        }
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        VideoPlayerService.cancelNotification(1);
        if (mLifecycleCallbacks != null) {
            getApplication().unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
        }
        super.onDestroy();
    }

    /**
     * Clearing isOpenPlaybg after super.onBackPressed() makes the following onPause pause and save
     * the position, and onStop skips the background notification.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mVideoView != null) {
            mVideoView.goToBackTongJi();
            mVideoView.isOpenPlaybg = false;
        }
        finish();
    }

    /**
     * Opens the exercises screen with the lecture id as KnowledgeId and the stored version, grade,
     * chapter and lesson ids, then closes the player. setAction replaces the VIEW action given to
     * the constructor, keeping only the data URI from it.
     */
    public void gotoPractise() {
        Intent intent = null;
        intent = new Intent("android.intent.action.VIEW", Uri.parse("exercises://8888:8888/ExercisesActivity"));
        intent.setAction(getPackageName() + "ExercisesActivity");
        intent.putExtra("KnowledgeId", lectureId);
        intent.putExtra("versionId", mVersionId);
        intent.putExtra("gradeId", mGradeId);
        intent.putExtra("chapterId", mChapterId);
        intent.putExtra("lessonId", mLessonId);
        intent.putExtra("title", courseName);
        startActivity(intent);
        finish();
    }
}
