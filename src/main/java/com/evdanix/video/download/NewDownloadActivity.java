/*
 * Lists the unfinished video downloads kept by VideoDownloadUtils and lets the user start, pause,
 * retry, select and delete them, with a footer that shows cache size and storage use. The adapter
 * reads a fresh list from queryAllDowninginfo(0) for each count and row, while downloadInfoList
 * holds the beans that item clicks and select-all change. Retrying a failed item runs
 * cutLineDownloadVideo, then downloadVideoNode, getVideoDownloadUrl and downloadVideo, switching
 * between two lines and counting failed URL fetches per lecture in retrymap. Message 500 on the
 * handler redraws the list once a second while any unfinished download exists. setContentLayout
 * must run before initResources and initOpration, because both use mAppContext.
 */
package com.evdanix.video.download;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.video.R;
import com.evdanix.video.base.BaseActivity;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.VideoUrlBean;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.video.download.api.VideoStorageUtils;
import com.evdanix.video.download.lecturenotes.RxBus;
import com.evdanix.video.http.HttpServer;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.evdanix.video.utils.FileUtils;
import com.evdanix.video.utils.GetSharesUtils;
import com.evdanix.video.utils.MyToast;
import com.evdanix.video.utils.NetworkUtils;
import com.evdanix.video.utils.SDcardUtil;
import com.evdanix.video.utils.SSXPathUtils;
import com.evdanix.video.utils.SSXUtils;
import com.evdanix.video.utils.ShareUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import event.DownloadFinishEvent;

/**
 * Registers itself as the click listener in initListener, so every header and footer button ends
 * up in the onClick override below.
 */
public class NewDownloadActivity extends BaseActivity {

    private TextView bar_title, back_title, cache_size_text;
    public TextView tv_bar_right;
    private ImageView iv_bar_right;
    private ProgressBar foot_progress;
    private LinearLayout edit_ll;
    public ListView lv_download;
    private DownloadListAdapter downloadListAdapter;
    private List<DownloadInfoBean> downloadInfoList;
    private ImageView iv_allselected;
    public LinearLayout action_bar_back;
    public TextView select_all_tv, download_remove_tv, start_all, stop_all;
    /**
     * Set once in initResources; it decides whether reloadFootPro reads external card figures and
     * whether onResume also prepares the external video path.
     */
    public boolean hasExtSDCard = false;
    private Context mAppContext;
    /**
     * Comes from the intent extra "isShowline" and defaults to true; initView hides v_line when it
     * is false.
     */
    private boolean isShowtitlebarLine = true;
    /**
     * num is recomputed on each item click in edit mode as a selected-minus-unselected tally;
     * datares is the default line from getVideoLine, and the alternative line is 2 when it is 1
     * and 1 otherwise.
     */
    private int num = 0, datares = 0;
    private ImageView iv_line_bottom;
    private Dialog dialog;
    private DownLoadVideoDao downLoadVideoDao;
    private RemoveSDcardReceiver sDcardReceiver;
    /**
     * Passed unchanged as the type argument of every download URL request.
     */
    private int videoType = 1;
    /**
     * Maps lecture id to the number of failed URL fetches; downloadVideoNode resets an entry to 0
     * and a successful fetch removes it.
     */
    private HashMap<Long, Integer> retrymap = new HashMap<>();
    private RelativeLayout rl_select_all, rl_delete, rl_all;
    private View v_line;
    /**
     * Two separate throttles guard the start-all button: clickTime gives a 2000 ms window in
     * onClick, and lastClickTime gives a 1000 ms window inside start_all.
     */
    private long lastClickTime = 0;
    private long clickTime = 0;
    private PopupWindow popDialog = null;

    @Override
    public void initResources() {
        // EventBus throws when the same subscriber registers twice, so registration only happens
        // if it has not been done yet.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Uses mAppContext, which is only set in setContentLayout, so that method has to run
        // first.
        hasExtSDCard = SDcardUtil.isSDCardExsit(mAppContext);
        downLoadVideoDao = new DownLoadVideoDao(mAppContext);
        sDcardReceiver = new RemoveSDcardReceiver();
        // Listens for media eject; media intents carry a file URI, so the filter needs the "file"
        // scheme or it never matches.
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        localIntentFilter.addDataScheme("file");
        registerReceiver(sDcardReceiver, localIntentFilter);
        // The default download line; downloadVideoNode uses it as the baseline and switches to the
        // other line from it.
        datares = VideoDownloadUtils.getInstance().getVideoLine(getBaseContext());
    }

    @Override
    public void setContentLayout() {
        // Uses a white status bar with dark icons, keeps content clear of the system bars and
        // leaves the navigation bar alone.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true, 0.2f).statusBarColor(R.color.white).navigationBarEnable(false).init();
        setContentView(R.layout.video_activity_download);

        // The application context is used for the adapter, toasts, preferences and the DAO, so
        // none of them holds a reference to the activity itself.
        mAppContext = getApplicationContext();
        if (getIntent() != null) {
            isShowtitlebarLine = getIntent().getBooleanExtra("isShowline", true);
        }
    }

    @Override
    public void initView() {
        bar_title = (TextView) findViewById(R.id.bar_title);
        back_title = (TextView) findViewById(R.id.back_title);
        tv_bar_right = (TextView) findViewById(R.id.tv_bar_right);
        iv_bar_right = (ImageView) findViewById(R.id.iv_bar_right);
        cache_size_text = (TextView) findViewById(R.id.cache_size_text);
        foot_progress = (ProgressBar) findViewById(R.id.foot_progress);
        edit_ll = (LinearLayout) findViewById(R.id.edit_ll);
        lv_download = (ListView) findViewById(R.id.lv_download);
        action_bar_back = (LinearLayout) findViewById(R.id.action_bar_back);
        select_all_tv = (TextView) findViewById(R.id.select_all_tv);
        download_remove_tv = (TextView) findViewById(R.id.download_remove_tv);
        start_all = (TextView) findViewById(R.id.start_all);
        stop_all = (TextView) findViewById(R.id.stop_all);
        rl_select_all = (RelativeLayout) findViewById(R.id.rl_select_all);
        rl_delete = (RelativeLayout) findViewById(R.id.rl_delete);
        iv_allselected = (ImageView) findViewById(R.id.iv_allselected);
        iv_line_bottom = (ImageView) findViewById(R.id.iv_line_bottom);
        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        v_line = (View) findViewById(R.id.v_line);
        // Hides the divider under the title bar when the caller asked for no line.
        if (!isShowtitlebarLine) v_line.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        action_bar_back.setOnClickListener(this);
        tv_bar_right.setOnClickListener(this);
        start_all.setOnClickListener(this);
        stop_all.setOnClickListener(this);
        rl_select_all.setOnClickListener(this);
        rl_delete.setOnClickListener(this);
    }

    @Override
    public void initOpration() {
        bar_title.setText(getString(R.string.newdownloadtitle));
        iv_bar_right.setVisibility(View.INVISIBLE);
        back_title.setText(getString(R.string.newdownloadback));
        tv_bar_right.setVisibility(View.VISIBLE);
        tv_bar_right.setText(getString(R.string.newdownloadrigthbar));

        // The adapter reads its rows from a fresh query on each call, so downloadInfoList mainly
        // backs selection and getItem.
        downloadListAdapter = new DownloadListAdapter(mAppContext);
        VideoDownloadUtils.getInstance();
        downloadInfoList = VideoDownloadUtils.queryAllDowninginfo(0);
        lv_download.setAdapter(downloadListAdapter);
        // A tap does one of two things: in edit mode (edit_ll visible) it toggles the row's
        // selection, otherwise it acts on the download according to its state.
        lv_download.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    final int position, long id) {
                // Each selected bean adds 1 and each unselected bean subtracts 1, so num equals
                // the count only when all rows are selected and minus the count only when none
                // are; with 3 rows and 2 selected, num is 2 - 1 = 1.
                num = 0;
                final DownloadInfoBean downloadInfoBean = downloadInfoList.get(position);
                if (edit_ll.getVisibility() == View.VISIBLE) {
                    if (downloadInfoBean.getSelected() == 1) {
                        downloadInfoBean.setSelected(0);
                    } else {
                        downloadInfoBean.setSelected(1);
                    }
                    for (DownloadInfoBean downloadInfoBean1 : downloadInfoList) {
                        if (downloadInfoBean1.getSelected() == 1) {
                            num++;
                        } else {
                            num--;
                        }
                    }
                    // All rows are now selected, so the select-all row switches to its selected
                    // label and icon.
                    if (num > 0 && num == downloadListAdapter.getCount()) {
                        isSelected = true;
                        if (isSelected) {
                            select_all_tv.setText("取消");
                            iv_allselected.setImageResource(R.drawable.dquancuan_13x);
                            for (DownloadInfoBean downloadInfoBean2 : downloadInfoList) {
                                downloadInfoBean2.setSelected(1);
                            }
                        } else {
                            select_all_tv.setText("全选");
                            iv_allselected.setImageResource(R.drawable.dquancuan_23x);
                            for (DownloadInfoBean downloadInfoBean2 : downloadInfoList) {
                                downloadInfoBean2.setSelected(0);
                            }
                        }
                    } else if (num < 0 && Math.abs(num) == downloadListAdapter.getCount()) {
                        isSelected = false;
                        if (num > 0) {
                            select_all_tv.setText("取消");
                            iv_allselected.setImageResource(R.drawable.dquancuan_13x);
                            for (DownloadInfoBean downloadInfoBean2 : downloadInfoList) {
                                downloadInfoBean2.setSelected(1);
                            }
                        } else {
                            select_all_tv.setText("全选");
                            iv_allselected.setImageResource(R.drawable.dquancuan_23x);
                            for (DownloadInfoBean downloadInfoBean2 : downloadInfoList) {
                                downloadInfoBean2.setSelected(0);
                            }
                        }
                    } else {
                        // A mixed selection always leaves the select-all control in its unselected
                        // state.
                        isSelected = false;
                        select_all_tv.setText("全选");
                        iv_allselected.setImageResource(R.drawable.dquancuan_23x);
                    }
                    downloadListAdapter.notifyDataSetChanged();
                } else {
                    // States 0, 1 and 2 are toggled by clickAction, state 4 is a failed download
                    // that is retried, and other states do nothing.
                    switch (downloadInfoBean.getStateInte()) {
                        case 0: //等待
                        case 1: //下载中
                        case 2:
                            VideoDownloadUtils.getInstance().clickAction(downloadInfoBean);
                            downloadListAdapter.notifyDataSetChanged();
                            break;
                        case 4: //下载失败
                            // A retry needs a network; without the "is_start_234cache" preference
                            // it also needs Wi-Fi, so on mobile data the tap only shows a toast.
                            if (!SSXUtils.hasNetWorkConection(mAppContext)) {
                                MyToast.showToast(mAppContext, getResources().getString(R.string.ssx_no_net), Toast.LENGTH_SHORT);
                            } else if (!ShareUtil.getBooleanData(mAppContext, "is_start_234cache", false) && !NetworkUtils.isWifi(mAppContext)) {
                                MyToast.showToast(mAppContext, getResources().getString(R.string.connect_break), Toast.LENGTH_SHORT);
                                downloadListAdapter.notifyDataSetChanged();
                                return;
                            } else {//点击重新设置list项。
                                Log.e("DownloadManager", ""
                                        + " new download activity :"
                                        + downloadInfoBean.isSwitchNode());
                                // Restarts the download, and shows the clicked row's size text at
                                // once instead of waiting for the next redraw.
                                cutLineDownloadVideo(downloadInfoBean);
                                TextView tv_download_speed = (TextView) view.findViewById(R.id.tv_download_speed);
                                tv_download_speed.setVisibility(View.VISIBLE);
                                downloadListAdapter.notifyDataSetChanged();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // Fills the footer once at start-up; after that, every row refresh fills it again.
        reloadFootPro();
    }

    /**
     * When isSwitchNode is 2 the download restarts at once with its existing URL after its save
     * path is checked; any other value fetches a new URL through downloadVideoNode.
     */
    private void cutLineDownloadVideo(DownloadInfoBean downloadInfoBean) {
        if (downloadInfoBean.isSwitchNode() == 2) {
            // The flag is reset before the lecture lookup, so it stays 0 even when the lecture is
            // missing and nothing restarts.
            downloadInfoBean.setSwitchNode(0);
            // The video id must parse as an int, because Integer.parseInt throws otherwise.
            Lecture info = VideoListDao.getInstence(getBaseContext()).getLectureByLectureId(mAppContext,
                    Integer.parseInt(downloadInfoBean.getVideoId()));
            if (info == null) return;
            if (!SDcardUtil.isSDCardExsit(mAppContext)) {//没有外置。
                // With no external card, the path is only rebuilt when getDownloadChoose is true;
                // for lecture id 42 it becomes the video folder plus "/42.mp4".
                if (GetSharesUtils.getDownloadChoose(mAppContext)) {
                    String fullPath = SSXPathUtils.getVideoPath(mAppContext, info) + "/" + info.getId() + ".mp4";
                    downloadInfoBean.setFileSavePath(fullPath);
                    downLoadVideoDao.updateVideoPath(info.getId(), fullPath, false);
                }
            } else {
                // With an external card, the path is built with the external flag and stored only
                // when it differs from the saved one or the file is missing.
                String fullPath = SSXPathUtils.getVideoPath(mAppContext, info, true) + "/" + info.getId() + ".mp4";
                File file = new File(downloadInfoBean.getFileSavePath());
                if (!downloadInfoBean.getFileSavePath().equals(fullPath) || !file.exists()) {
                    downloadInfoBean.setFileSavePath(fullPath);
                    downLoadVideoDao.updateVideoPath(info.getId(), fullPath, true);
                }
            }
            // This path sets "isShowFeedBack" to false, while the URL-fetch path in
            // downloadVideoNode sets it to true.
            ShareUtil.saveBooleanData(mAppContext, "isShowFeedBack", false);
            VideoDownloadUtils.getInstance().clickStart(
                    downloadInfoBean);
        } else {
            Log.e("NewDownloadAcctivity", "点击下载视频失败重新连接节点：");
            downloadVideoNode(downloadInfoBean);
        }
    }

    private void downloadVideoNode(DownloadInfoBean downloadInfoBean) {
        Lecture info = VideoListDao.getInstence(getBaseContext()).getLectureByLectureId(
                mAppContext, Integer.parseInt(downloadInfoBean.getVideoId()));
        if (info != null) {
            // Recreates the map if it has been cleared to null, so the put below cannot throw.
            if (retrymap == null)
                retrymap = new HashMap<>();
            retrymap.put(info.id, 0);
            ShareUtil.saveBooleanData(mAppContext, "isShowFeedBack", true);
            // 先换到另一条线路，再次失败时回到默认线路
            if (downloadInfoBean.isSwitchNode() == 0) {
                downloadInfoBean.setSwitchNode(1);
                Log.e("NewDownloadActivity", "downloadVideoNode:" + downloadInfoBean.getCurrentNode() + " datares:" + datares + " isSwitchNode:" + downloadInfoBean.isSwitchNode());
                getVideoDownloadUrl(downloadInfoBean, info.getCourseId(), info.getId(), datares == 1 ? 2 : 1, videoType);
            } else {
                downloadInfoBean.setSwitchNode(0);
                Log.e("NewDownloadActivity", "downloadVideoNode:" + downloadInfoBean.getCurrentNode() + " datares:" + datares + " isSwitchNode:" + downloadInfoBean.isSwitchNode());
                getVideoDownloadUrl(downloadInfoBean, info.getCourseId(), info.getId(), datares, videoType);
            }
        }
    }

    /**
     * Fetches the download URLs for one lecture on the given line; on success it hands the chosen
     * URL to downloadVideo, and on failure it asks again on the other line up to the retry limit.
     */
    private void getVideoDownloadUrl(final DownloadInfoBean downloadInfo, final int courseid, final long lectureId, final int dataRes, final int type) {
        Observable<BaseModle<List<VideoUrlBean>>> video = HttpServer.getVideoHttp(getBaseContext()).getVideoUrl(
                courseid, lectureId, dataRes, type, 2);

        Observer<BaseModle<List<VideoUrlBean>>> subscribe = new Observer<BaseModle<List<VideoUrlBean>>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // Stores the subscription in RxBus under "newdownloadVideoUrl" so it can be looked
                // up by that key.
                RxBus.getInstance().addSubscription("newdownloadVideoUrl", d);
            }

            @Override
            public void onNext(BaseModle<List<VideoUrlBean>> listBaseModle) {
                // Only state 0 counts as a reply; any other state ends this attempt without a
                // retry.
                if (listBaseModle.getState() == 0) {
                    if (listBaseModle.getResInfo() != null && listBaseModle.getResInfo().size() > 0) {
                        //按清晰度从小到大排序
                        Comparator<VideoUrlBean> videoDefinition = new Comparator<VideoUrlBean>() {
                            @Override
                            public int compare(VideoUrlBean o1, VideoUrlBean o2) {
                                if (o1.getVideoDefinition() < o2.getVideoDefinition()) {
                                    return -1;
                                } else if (o1.getVideoDefinition() == o2.getVideoDefinition()) {
                                    return 0;
                                } else if (o1.getVideoDefinition() > o2.getVideoDefinition()) {
                                    return 1;
                                }
                                return 0;
                            }
                        };
                        Collections.sort(listBaseModle.getResInfo(), videoDefinition);
                        String videoUrl;
                        // Takes the second-lowest definition if it exists and has a URL, otherwise
                        // the lowest; definitions 3, 1, 2 sort to 1, 2, 3 and the one with 2 is
                        // used.
                        if (listBaseModle.getResInfo().size() > 1 && listBaseModle.getResInfo().get(1) != null && !TextUtils.isEmpty(listBaseModle.getResInfo().get(1).getVideoUrl())) {
                            videoUrl = listBaseModle.getResInfo().get(1).getVideoUrl();
                        } else {
                            videoUrl = listBaseModle.getResInfo().get(0).getVideoUrl();
                        }
                        // A successful fetch clears the failure count, so a later retry starts
                        // from scratch.
                        retrymap.remove(lectureId);
                        downloadVideo(videoUrl, downloadInfo, dataRes);
                    } else {
                        // An empty or missing list counts as a failed attempt for this lecture. It
                        // is recorded in retrymap before asking again on the other line while the
                        // same allowance as the error path remains.
                        int retrycount = 0;
                        if (retrymap.get(lectureId) != null) {
                            retrycount = retrymap.get(lectureId);
                        }
                        retrymap.put(lectureId, retrycount + 1);
                        // The check uses the count from before the increment; starting from 0, the
                        // fetch is repeated at counts 0 and 1 and stops at 2, and each repeat
                        // switches dataRes between 1 and 2.
                        if (retrycount <= 1) {
                            getVideoDownloadUrl(downloadInfo, courseid, lectureId, dataRes == 1 ? 2 : 1, type);
                        }
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("newvideopath", e.toString());
                // A missing entry counts as no failures; the count is raised and the other line is
                // asked while it was at most 1, which gives at most two extra requests after
                // downloadVideoNode resets the count to 0.
                if (retrymap.get(lectureId) == null || retrymap.get(lectureId) <= 1) {
                    if (retrymap.get(lectureId) == null) {
                        retrymap.put(lectureId, 1);
                    } else {
                        retrymap.put(lectureId, retrymap.get(lectureId) + 1);
                    }
                    getVideoDownloadUrl(downloadInfo, courseid, lectureId, dataRes == 1 ? 2 : 1, type);
                }
            }

            @Override
            public void onComplete() {

            }


        };
        // The request runs on the IO scheduler and is tied to the activity lifecycle through
        // bindToLifecycle; callbacks run on the main thread because they lead to UI and handler
        // work.
        video.subscribeOn(Schedulers.io())
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscribe);


    }

    /**
     * Restarts a download with a newly fetched URL: it deletes the partly written file, stores the
     * URL and the line it came from, records the line in analytics and hands the bean back to
     * VideoDownloadUtils.
     */
    private void downloadVideo(String videourl, DownloadInfoBean downloadmode, int currentnode) {
        //把未下载完成的视频文件删掉
        File file = new File(downloadmode.getFileSavePath());
        if (file.isFile() && file.exists()) {
            long size = file.length();//单位：字节。
        }
        // The old partial file is removed so the new URL writes from the start instead of joining
        // bytes from another source.
        FileUtils.deleteOneFile(downloadmode.getFileSavePath());
        retrymap.remove(downloadmode.getVideoId());
        downloadmode.setDownloadUrl(videourl);
        // currentnode is the dataRes that produced the URL, so the bean records which line it is
        // downloading from.
        downloadmode.setCurrentNode(currentnode);
        //把节点统计起来
        Map<String, String> map = new HashMap<>();
        map.put("videoId", String.valueOf(downloadmode.getVideoId()));
        map.put("skuId", String.valueOf(downloadmode.getSkuId()));
        map.put("res", downloadmode.getCurrentNode() == 1 ? "cc" : "letv");
        MobclickAgent.onEvent(mAppContext, "video_down_node", map);
        // A failure here is only logged, so the list refresh below still happens.
        try {
            VideoDownloadUtils.getInstance().isHaveDowding(downloadmode);
        } catch (Exception e) {
            Log.e("NewDownloadActivity", " getLeDownloadUrl:" + e.toString());
        }
        // Message 0 makes the handler redraw the list once.
        handler.sendEmptyMessage(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_bar_back) {
            finish();
        } else if (v.getId() == R.id.tv_bar_right) {
            if (edit_ll.getVisibility() == View.VISIBLE) {
                if (!isSelected) {
                    select_all_tv.setText("全选");
                } else {
                    select_all_tv.setText("取消");
                }
                tv_bar_right.setText("编辑");
                edit_ll.setVisibility(View.GONE);
                iv_line_bottom.setVisibility(View.GONE);
                downloadListAdapter.notifyDataSetChanged();
            } else {
                tv_bar_right.setText("完成");
                edit_ll.setVisibility(View.VISIBLE);
                iv_line_bottom.setVisibility(View.VISIBLE);
                downloadListAdapter.notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.rl_select_all) {
            // Flips select-all for every bean in downloadInfoList and changes the label and icon
            // to match.
            isSelected = !isSelected;
            if (isSelected) {
                select_all_tv.setText("取消");
                iv_allselected.setImageResource(R.drawable.dquancuan_13x);
                for (DownloadInfoBean downloadInfoBean : downloadInfoList) {
                    downloadInfoBean.setSelected(1);
                }
            } else {
                select_all_tv.setText("全选");
                iv_allselected.setImageResource(R.drawable.dquancuan_23x);
                for (DownloadInfoBean downloadInfoBean : downloadInfoList) {
                    downloadInfoBean.setSelected(0);
                }
            }
            downloadListAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.rl_delete) {
            // The confirmation popup only opens when a freshly queried bean is flagged as
            // selected; otherwise a toast says there is nothing to delete.
            boolean flag = false;
            List<DownloadInfoBean> downloadInfoList = VideoDownloadUtils.queryAllDowninginfo(0);
            for (DownloadInfoBean downloadInfoBean : downloadInfoList) {
                if (downloadInfoBean.getSelected() == 1) {
                    flag = true;
                }
            }
            if (flag) {
                openDialog();
            } else {
                Toast.makeText(mAppContext, "没有数据可以删除", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.start_all) {
            // Clicks less than 2000 ms apart are turned away with a toast; because of this, the
            // 1000 ms check inside start_all never rejects a click that comes through here.
            long clickTime2 = System.currentTimeMillis();
            if (clickTime2 - clickTime < 2000) {
                MyToast.showToast(getBaseContext(), "别着急，别点那么快...", Toast.LENGTH_SHORT);
                return;
            }
            clickTime = clickTime2;
            start_all(v);//全部开始
        } else if (v.getId() == R.id.stop_all) {
            // Pauses every unfinished download, then redraws the rows.
            stop_all();//全部暂停
            downloadListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The select-all state, shared by item clicks, the select-all row, select_all_tv and the edit
     * toggle's label.
     */
    private boolean isSelected;

    /**
     * Shows a full-screen confirmation popup over rl_all; the view with id pop_concel_tv carries
     * out the deletion and pop_confirm_tv only closes the popup.
     */
    private void openDialog() {
        View view = LayoutInflater.from(mAppContext).inflate(R.layout.video_dialog_cacheactdelete, null);
        TextView pop_confirm_tv = (TextView) view.findViewById(R.id.pop_confirm_tv);
        TextView pop_concel_tv = (TextView) view.findViewById(R.id.pop_concel_tv);
        popDialog = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popDialog.showAtLocation(rl_all, Gravity.NO_GRAVITY, 0, 0);

        pop_confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popDialog.dismiss();
            }
        });
        pop_concel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popDialog.dismiss();
                try {
                    List<DownloadInfoBean> downloadInfos = VideoDownloadUtils.queryAllDowninginfo(0);
                    List<DownloadInfoBean> deleteinfo = new ArrayList<>();
                    // A selected bean joins deleteinfo only after its database row is deleted, so
                    // a bean whose id fails Integer.valueOf or whose deletion throws is not passed
                    // on.
                    for (DownloadInfoBean downloadInfo : downloadInfos) {
                        if (downloadInfo.getSelected() == 1) {
                            try {
                                downLoadVideoDao.deleteOneById(Integer.valueOf(downloadInfo.getVideoId()));//把视频数据从数据库移除
                                deleteinfo.add(downloadInfo);
                            } catch (Exception e) {
                            }
                        }
                    }
                    // clickDelete gets the deleted beans, then any registered listener gets them
                    // converted by videoTotrasnferList.
                    VideoDownloadUtils.getInstance().clickDelete(deleteinfo);
                    if (VideoDownloadUtils.getInstance().listener != null) {
                        VideoDownloadUtils.getInstance().listener.onDeleted(
                                VideoStorageUtils.getInstance().videoTotrasnferList(deleteinfo));
                    }
                } catch (Exception e) {
                    Log.e("NewDownloadActivity", "delete video error:" + e.toString());
                }
                // Rebinds downloadInfoList to the remaining downloads so that item positions match
                // the rows the adapter shows.
                downloadListAdapter.updateData(VideoDownloadUtils.queryAllDowninginfo(0));
                downloadListAdapter.notifyDataSetChanged();
                // Uses the no-argument query; when it returns nothing, the edit button and the
                // edit bar are hidden.
                List<DownloadInfoBean> infos = VideoDownloadUtils.queryAllDowninginfo();
                if (infos.size() == 0) {
                    tv_bar_right.setVisibility(View.GONE);
                    edit_ll.setVisibility(View.GONE);
                }
                Toast.makeText(mAppContext, "删除完毕", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 刷新底部缓存大小和进度条。
     */
    private void reloadFootPro() {

        // Defaults to the total and free sizes that SDcardUtil reports, as display strings such as
        // "29.1G".
        String sdAllStr = SDcardUtil.getSDTotalSize(mAppContext);
        String sdfreeStr = SDcardUtil.getSDAvailableSize(mAppContext);
        boolean isDownloadInner = GetSharesUtils.getDownloadChoose(mAppContext);

        // With an external card and getDownloadChoose true, the figures come from one "free-total"
        // string: "3.2G-29.1G" gives free "3.2G" and total "29.1G".
        if (hasExtSDCard && isDownloadInner) {
            String freestringbyddw = SDcardUtil.getFreeString(SDcardUtil.isSDCardExsit1(mAppContext));
            if (!TextUtils.isEmpty(freestringbyddw)) {
                sdfreeStr = freestringbyddw.split("\\-")[0];
                sdAllStr = freestringbyddw.split("\\-")[1];
            }
        }

        int allSize = 0;
        int fillSize = 0;
        // The cached video size as a display string with a unit suffix; the parsing below cuts the
        // number off at its unit letter.
        String formatsize = SDcardUtil.formatSizeNum(SSXPathUtils.getFileSize(mAppContext));

        //底部占用空间赋值、进度条。
        if (formatsize.equals("0.0Byte(s)")) {
            // A zero cache is shown as 0MB instead of the formatted zero-bytes text.
            cache_size_text.setText("已缓存0MB,剩下" + sdfreeStr + "可用");
        } else
            cache_size_text.setText("已缓存" + formatsize + ",剩下" + sdfreeStr + "可用");

        //底部进度条设置。
        if (sdAllStr.contains("G")) {
            // Both sizes are in G, so both become hundredths of a GB; a total of 29.1G gives max
            // 2910 and a 1.5G cache gives progress 150.
            if (formatsize.contains("G")) {
                allSize = (int) (Double.parseDouble(sdAllStr.split("G")[0]) * 100);
                fillSize = (int) (Double.parseDouble(formatsize.split("G")[0]) * 100);
                foot_progress.setMax(allSize);
                foot_progress.setProgress(fillSize);
            } else if (formatsize.contains("M")) {
                // The cache is in M, so the GB maximum is multiplied by 1024 to get hundredths of
                // an MB; 29.1G gives max 2979840 and a 300M cache gives 30000, about 1%.
                allSize = (int) (Double.parseDouble(sdAllStr.split("G")[0]) * 100);
                fillSize = (int) (Double.parseDouble(formatsize.split("M")[0]) * 100);
                foot_progress.setMax(allSize * 1024);
                foot_progress.setProgress(fillSize);
            } else if (formatsize.contains("K")) {
                allSize = (int) (Double.parseDouble(sdAllStr.split("G")[0]) * 100);
                // K values are divided by 1024 twice to get hundredths of a GB, so 512K gives
                // 51200 / 1048576, which the int cast turns into 0.
                fillSize = (int) (Double.parseDouble(formatsize.split("K")[0]) * 100 / 1024 / 1024);
                foot_progress.setMax(allSize);
                foot_progress.setProgress(fillSize);
            }
        } else if (sdAllStr.contains("M")) {
            if (formatsize.contains("M")) {
                // Both sizes are in M, so both are hundredths of an MB; when the total has neither
                // a G nor an M, the bar is left unchanged.
                allSize = (int) (Double.parseDouble(sdAllStr.split("M")[0]) * 100);
                fillSize = (int) (Double.parseDouble(formatsize.split("M")[0]) * 100);
                foot_progress.setMax(allSize);
                foot_progress.setProgress(fillSize);
            } else if (formatsize.contains("K")) {
                allSize = (int) (Double.parseDouble(sdAllStr.split("M")[0]) * 100);
                // The cache is in K and the total in M, so the maximum is multiplied by 1024 to
                // get hundredths of a KB.
                fillSize = (int) (Double.parseDouble(formatsize.split("K")[0]) * 100);
                foot_progress.setMax(allSize * 1024);
                foot_progress.setProgress(fillSize);
            }
        }
    }

    DownloadItemViewHolder callBack;

    /**
     * Holds one row's views and the bean they show; refresh redraws the row entirely from that
     * bean.
     */
    public class DownloadItemViewHolder {
        public ProgressBar progressBar;
        public TextView tv_download_title, download_state, down_tv_pr, tv_download_speed;
        public RelativeLayout download_stop_rl;
        public ImageView down_rb_itemSelect;

        private DownloadInfoBean downloadInfo;

        public DownloadItemViewHolder(DownloadInfoBean downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        private long lastLength = 0;

        /**
         * Also recalculates the footer, so every row redraw queries storage sizes again.
         */
        public void refresh() {
            reloadFootPro();
            // The selection icon is only shown in edit mode and follows the bean's selected flag.
            if (edit_ll.getVisibility() == View.VISIBLE) {
                if (downloadInfo != null && downloadInfo.getSelected() == 1) {
                    down_rb_itemSelect.setImageResource(R.drawable.kchc_1_3x);
                } else {
                    down_rb_itemSelect.setImageResource(R.drawable.kchc_2_3x);
                }
                down_rb_itemSelect.setVisibility(View.VISIBLE);
            } else {
                down_rb_itemSelect.setVisibility(View.GONE);
            }
            if (downloadInfo != null) {
                if (!TextUtils.isEmpty(downloadInfo.getFileName())) {
                    tv_download_title.setText(downloadInfo.getFileName());
                }
                // Percentages are only worked out when the total length is positive, which avoids
                // dividing by zero.
                if (downloadInfo.getCountLength() > 0) {
                    tv_download_speed.setVisibility(View.VISIBLE);
                    long readLength = downloadInfo.getReadLength();
                    // A failed download shows 0% progress, but its size text still uses the real
                    // number of bytes read.
                    if (downloadInfo.getStateInte() == 4) {
                        readLength = 0;
                    }
                    // Integer percentage: 52428800 bytes read of 104857600 gives 50.
                    int progress = (int) (readLength * 100 / downloadInfo.getCountLength());
                    progressBar.setProgress(progress);
                    down_tv_pr.setText(progress + "%");
                    double readlengthM = downloadInfo.getReadLength() / 1024.0 / 1024.0;
                    double countLength = downloadInfo.getCountLength() / 1024.0 / 1024.0;

                    DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                    String readStr = df.format(readlengthM);
                    // The total is cut to whole MB before formatting, so 100.7 MB is shown as
                    // "100.00".
                    String countStr = df.format((int) countLength);
                    if (readStr.equals(".00")) {
                        readStr = "0";
                    }

                    String text = readStr + "M/" + countStr + "M";
                    tv_download_speed.setText(text);
                } else {
                    // When the total length is unknown, the row shows 0% and the paused look from
                    // defaultUi.
                    down_tv_pr.setText("0%");
                    progressBar.setProgress(0);
                    defaultUi();
                }
                // State 0 shows waiting, 1 downloading, 4 failed and 5 finished; state 2 and every
                // other value fall through to the paused look.
                switch (downloadInfo.getStateInte()) {
                    case 0: //等待
                        download_state.setText("等待下载");
                        down_tv_pr.setBackgroundResource(R.drawable.zhahc_3x);
                        break;
                    case 1: //下载中
                        download_state.setText("正在下载");
                        tv_download_speed.setVisibility(View.VISIBLE);
                        down_tv_pr.setBackgroundResource(R.drawable.zhahc_3x);
                        break;
                    case 4: //下载失败
                        try {
                            down_tv_pr.setText("");
                            down_tv_pr.setBackgroundResource(R.drawable.zhahc3_3x);
                            download_state.setText("下载失败点击重试");
                            tv_download_title.setText(downloadInfo.getFileName());
                        } catch (Exception e) {

                        }
                        break;
                    case 5: //下载完成
                        download_state.setText("下载成功");
                        downloadInfo.setStateInte(5);
                        // Restarts the once-a-second list refresh if it is not already pending, so
                        // a finished item drops out of the list.
                        if (!handler.hasMessages(500)) handler.sendEmptyMessage(500);
                        break;
                    default:
                        defaultUi();
                        break;
                }
            }
            // The color and progress drawable depend on the shown text matching the paused label
            // written by defaultUi, so changing one of these texts without the other loses the
            // grey styling.
            if (download_state.getText().toString().trim().equals("已经暂停")) {
                download_state.setTextColor(getResources().getColor(R.color.video_downloading_stop_tv_color));
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_pro_gray_1));
            } else {
                download_state.setTextColor(getResources().getColor(R.color.explain_text));
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_pro_gray));
            }
        }

        /**
         * Used when ListView recycles a row: the holder takes the new bean and redraws.
         */
        public void update(DownloadInfoBean downloadInfo) {
            this.downloadInfo = downloadInfo;
            refresh();
        }

        /**
         * Draws the paused look: pause icon, read and total MB formatted as in refresh, the paused
         * label and the file name.
         */
        private void defaultUi() {
            double readLengthm = downloadInfo.getReadLength() / 1024.0 / 1024.0;

            down_tv_pr.setBackgroundResource(R.drawable.video_down_pause);
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
            String readStr = df.format(readLengthm);

            int countLengthInt = (int) (downloadInfo.getCountLength() / 1024.0 / 1024.0);
            String countStr = df.format(countLengthInt);
            if (readStr.equals(".00")) {
                readStr = "0";
            }
            String text = readStr + "M/" + countStr + "M";
            tv_download_speed.setText(text);
            download_state.setText("已经暂停");
            tv_download_title.setText(downloadInfo.getFileName());
        }
    }

    /**
     * Row count and row beans come from a fresh queryAllDowninginfo(0) on each call, while getItem
     * reads the activity's downloadInfoList.
     */
    private class DownloadListAdapter extends BaseAdapter {

        private final LayoutInflater mInflater;
        private final Context mContext;

        private DownloadListAdapter(Context context) {
            this.mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        /**
         * Only replaces the activity's list; callers must call notifyDataSetChanged themselves.
         */
        public void updateData(List<DownloadInfoBean> list) {
            downloadInfoList = list;
        }

        @Override
        public int getCount() {
            // When there are no downloads, the select-all and delete rows stop taking clicks and
            // the select-all icon is reset.
            List<DownloadInfoBean> downloadInfoBeen = VideoDownloadUtils.queryAllDowninginfo(0);
            if (downloadInfoBeen.size() == 0) {
                rl_select_all.setClickable(false);
                rl_delete.setClickable(false);
                iv_allselected.setImageResource(R.drawable.dquancuan_23x);
            }
            return VideoDownloadUtils.queryAllDowninginfo(0).size();
        }

        @Override
        public Object getItem(int position) {
            return downloadInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            // The bean is taken from a new query at this index, so a row shows the current
            // download state instead of a cached copy.
            DownloadInfoBean downloadInfo = VideoDownloadUtils.queryAllDowninginfo(0).get(index);
            // A new row is inflated and its holder stored as the view's tag; a recycled row reuses
            // the holder through update.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.video_item_videodown, null);
                DownloadItemViewHolder viewHolder = new DownloadItemViewHolder(downloadInfo);
                viewHolder.down_rb_itemSelect = (ImageView) convertView.findViewById(R.id.down_rb_itemSelect);
                viewHolder.tv_download_title = (TextView) convertView.findViewById(R.id.tv_download_title);
                viewHolder.download_state = (TextView) convertView.findViewById(R.id.download_state);
                viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.download_pro);
                viewHolder.tv_download_speed = (TextView) convertView.findViewById(R.id.tv_download_speed);
                viewHolder.download_stop_rl = (RelativeLayout) convertView.findViewById(R.id.download_stop_rl);
                viewHolder.down_tv_pr = (TextView) convertView.findViewById(R.id.down_tv_pr);

                convertView.setTag(viewHolder);
                viewHolder.refresh();
            } else {
                ((DownloadItemViewHolder) convertView.getTag()).update(downloadInfo);
            }
            return convertView;
        }
    }

    /**
     * Rejects calls within FAST_CLICK_DELAY_TIME, checks for a network and for Wi-Fi unless mobile
     * caching is allowed, then retries failed items through cutLineDownloadVideo and starts all
     * others with clickStart.
     */
    public void start_all(View v) {
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        Log.e("startall", "startall");
        if (!SSXUtils.hasNetWorkConection(this)) {
            MyToast.showToast(this, getResources().getString(R.string.ssx_no_net), Toast.LENGTH_SHORT);
            return;
        }
        if (!ShareUtil.getBooleanData(mAppContext, "is_start_234cache", false) && !NetworkUtils.isWifi(mAppContext)) {
            MyToast.showToast(this, getResources().getString(R.string.connect_break), Toast.LENGTH_SHORT);
            return;
        }
        List<DownloadInfoBean> downloadInfoList = VideoDownloadUtils.queryAllDowninginfo(0);
        if (downloadInfoList != null && downloadInfoList.size() > 0) {
            for (DownloadInfoBean downloadInfo : downloadInfoList) {
                if (downloadInfo.getStateInte() == 4) {
                    cutLineDownloadVideo(downloadInfo);
                } else {
                    VideoDownloadUtils.getInstance().clickStart(downloadInfo);
                }
            }
        }
        downloadListAdapter.notifyDataSetChanged();
    }

    public void stop_all() {
        VideoDownloadUtils.getInstance().clickPauseAll(VideoDownloadUtils.queryAllDowninginfo(0));
        downloadListAdapter.notifyDataSetChanged();
    }

    /**
     * Flips select-all over downloadInfoList like the select-all row in onClick, but with its own
     * label text and without changing the icon.
     */
    public void select_all_tv() {
        isSelected = !isSelected;
        if (isSelected) {
            select_all_tv.setText("取消全选");
            for (DownloadInfoBean downloadInfoBean : downloadInfoList) {
                downloadInfoBean.setSelected(1);
            }
        } else {
            select_all_tv.setText("全选");
            for (DownloadInfoBean downloadInfoBean : downloadInfoList) {
                downloadInfoBean.setSelected(0);
            }
        }
        downloadListAdapter.notifyDataSetChanged();
    }

    /**
     * Deletes the selected downloads without a popup: it removes them from the queried list
     * through the iterator, so the loop does not hit a concurrent modification, deletes their
     * database rows, passes them to clickDelete and the listener, then leaves edit mode.
     */
    public void download_remove_tv() {
        boolean flag = false;
        List<DownloadInfoBean> downloadInfos = VideoDownloadUtils.queryAllDowninginfo(0);
        Iterator<DownloadInfoBean> it = downloadInfos.iterator();
        List<DownloadInfoBean> deleteinfo = new ArrayList<>();
        while (it.hasNext()) {
            DownloadInfoBean downloadInfo = it.next();
            if (downloadInfo.getSelected() == 1) {
                flag = true;
                try {
                    it.remove();
                    // The bean is added before its database row is deleted, so it still reaches
                    // clickDelete when that deletion throws.
                    deleteinfo.add(downloadInfo);
                    downLoadVideoDao.deleteOneById(Integer.valueOf(downloadInfo.getVideoId()));//把视频数据从数据库移除
                } catch (Exception e) {
                }
            }
        }

        VideoDownloadUtils.getInstance().clickDelete(deleteinfo);//删除item里面对应的业务操作。

        if (VideoDownloadUtils.getInstance().listener != null) {
            VideoDownloadUtils.getInstance().listener.onDeleted(
                    VideoStorageUtils.getInstance().videoTotrasnferList(deleteinfo));
        }
        tv_bar_right.setText("编辑");
        edit_ll.setVisibility(View.GONE);
        iv_line_bottom.setVisibility(View.GONE);
        downloadListAdapter.notifyDataSetChanged();
        //没有选择的视频时，点击删除，提示没有数据可删除。
        if (flag) {
            MyToast.showToast(mAppContext, "删除成功", Toast.LENGTH_SHORT);
        } else {
            MyToast.showToast(mAppContext, "没有数据可以删除", Toast.LENGTH_SHORT);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page and session analytics that onResume starts.
        MobclickAgent.onPageEnd("DownloadActivity");//统计页面
        MobclickAgent.onPause(this);
    }

    /**
     * EventBus事件接收方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionEventeinfo(DownloadFinishEvent downloadFinishEvent) {
        Log.e("newcache", "finish");
        // The adapter may not exist yet when an event arrives, hence the null check.
        if (downloadListAdapter != null) {
            downloadListAdapter.notifyDataSetChanged();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing pending 500 messages before sending one keeps a single once-a-second refresh
        // chain running.
        handler.removeMessages(500);
        handler.sendEmptyMessage(500);
        VideoDownloadUtils.getInstance();

        // The returned paths are not used; only the side effects of the getVideoPath calls, for
        // internal storage and then the external card, take effect here.
        if (SDcardUtil.isHasSdcard()) {
            SSXPathUtils
                    .getVideoPath(mAppContext, null);
            if (hasExtSDCard) {
                SSXPathUtils.getVideoPath(mAppContext, null, true);
            }
        }
        MobclickAgent.onPageStart("DownloadActivity");//统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws when the receiver is not registered, so a failure is logged
        // and teardown goes on.
        try {
            if (sDcardReceiver != null)
                unregisterReceiver(sDcardReceiver);
        } catch (Exception e) {
            Log.e("NewDownloadActivity", "onDestroy " + e.getMessage(), e);
        }
        // Dropping all pending messages stops the message 500 loop, so it does not keep redrawing
        // after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Created on the main thread with no looper argument, so its messages run on the main looper
     * where they can touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // One-off redraw requested by downloadVideo.
                case 0:
                    if (downloadListAdapter != null) {
                        downloadListAdapter.notifyDataSetChanged();
                    }
                    break;
                case 500:
                    // 有下载中的任务时每秒刷新一次列表
                    List<DownloadInfoBean> downloadInfoBeenf = VideoDownloadUtils.queryAllDowninginfo(0);
                    // The refresh only schedules itself again while unfinished downloads exist;
                    // once the list is empty it stops until onResume or a finished row in refresh
                    // sends 500 again.
                    if (downloadInfoBeenf != null && downloadInfoBeenf.size() > 0) {
                        sendEmptyMessageDelayed(500, 1000);
                        if (downloadListAdapter != null) {
                            downloadListAdapter.updateData(downloadInfoBeenf);
                            downloadListAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Minimum gap in milliseconds between accepted start_all calls.
     */
    private static final int FAST_CLICK_DELAY_TIME = 1000;  // 快速点击间隔

}
