/*
 * Shows the unfinished video downloads returned by VideoDownloadUtils.queryAllDowninginfo(0) as a
 * list, with a footer for storage use and controls to start all, pause all, select rows and delete
 * them. The adapter keeps no list of its own: getCount, getItem and getView each run the query
 * again, and row selection lives in each bean's selected flag. Tapping a row does one of two
 * things. In edit mode it toggles that row's flag and syncs the select-all control. Otherwise it
 * acts on the download's state, and a failed download can ask the server for a new address through
 * getVideoDownloadUrl and downloadVideo. initResources must set mAppContext and downLoadVideoDao
 * before initOpration builds the adapter and the tap handling that use them.
 */
package com.evdanix.video.download;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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
import com.evdanix.video.base.BaseFragment;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.VideoUrlBean;
import com.evdanix.video.cache.NewHasCacheFragment;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.db.VideoListDao;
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
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 新版缓存管理
 */

public class NewDownloadFragment extends BaseFragment {
    /**
     * Set once in initResources. reloadFootPro and onResume read it to decide whether the external
     * card's figures and paths are used.
     */
    public boolean hasExtSDCard = false;
    /**
     * Holds the list from the most recent query made by a tap, by select-all or by removal. The
     * adapter reads its own fresh query instead.
     */
    private List<DownloadInfoBean> downloadInfoBeans;
    private PopupWindow popDialog=null;
    /**
     * Net selection count computed on each edit-mode tap: plus one per selected bean and minus one
     * per unselected bean.
     */
    private int num = 0;
    public ListView lv_download;
    private DownloadListAdapter downloadListAdapter;
    private ImageView iv_allselected, iv_line_bottom;
    private RelativeLayout rl_select_all, rl_delete, rl_all;
    /**
     * Video line read in initResources. downloadVideoNode asks either this line or the other one
     * (1 or 2).
     */
    private int datares = 0;
    /**
     * Video id of the failed download whose address was last requested. It is compared with the
     * next failed tap to count repeats in reDownloadTime.
     */
    private String videoId = "";
    private DownLoadVideoDao downLoadVideoDao;
    private ProgressBar foot_progress;
    private Context mAppContext;
    /**
     * State of the select-all toggle. Select-all taps flip it, and edit-mode row taps set it from
     * the net count, so the next select-all tap does the opposite of what the label shows.
     */
    private boolean isSelected;
    public LinearLayout action_bar_back;
    public TextView select_all_tv;
    public TextView download_remove_tv;
    public TextView start_all, stop_all;
    private LinearLayout edit_ll;
    private TextView cache_size_text;

    /**
     * Set by the host through setCallBack and may be null. Deletions tell it whether to show the
     * right bar.
     */
    private NewHasCacheFragment.IHasCacheCallBack callBack;
    private Dialog dialog;

    @Override
    public int setContentLayout() {
        return R.layout.video_fragment_download;
    }



    @Override
    public void initView(View mRootView, Bundle savedInstanceState) {
        cache_size_text = (TextView) mRootView.findViewById(R.id.cache_size_text);
        foot_progress = (ProgressBar) mRootView.findViewById(R.id.foot_progress);
        edit_ll = (LinearLayout) mRootView.findViewById(R.id.edit_ll);
        lv_download = (ListView) mRootView.findViewById(R.id.lv_download);
        action_bar_back = (LinearLayout) mRootView.findViewById(R.id.action_bar_back);
        select_all_tv = (TextView) mRootView.findViewById(R.id.select_all_tv);
        download_remove_tv = (TextView) mRootView.findViewById(R.id.download_remove_tv);
        start_all = (TextView) mRootView.findViewById(R.id.start_all);
        stop_all = (TextView) mRootView.findViewById(R.id.stop_all);
        rl_select_all = (RelativeLayout) mRootView.findViewById(R.id.rl_select_all);
        rl_delete = (RelativeLayout) mRootView.findViewById(R.id.rl_delete);
        iv_allselected = (ImageView) mRootView.findViewById(R.id.iv_allselected);
        iv_line_bottom = (ImageView) mRootView.findViewById(R.id.iv_line_bottom);
        rl_all = (RelativeLayout) mRootView.findViewById(R.id.rl_all);
    }

    /**
     * The fragment is the single click listener for these views, and onClick dispatches on the
     * view id.
     */
    @Override
    public void initListener() {
        action_bar_back.setOnClickListener(this);
        start_all.setOnClickListener(this);
        stop_all.setOnClickListener(this);
        rl_select_all.setOnClickListener(this);
        rl_delete.setOnClickListener(this);
    }

    /**
     * Uses mAppContext, so initResources has to run first. Ends by filling the storage footer
     * once.
     */
    @Override
    public void initOpration() {
        downloadListAdapter = new DownloadListAdapter(mAppContext);
        lv_download.setAdapter(downloadListAdapter);
        // In edit mode a tap only changes selection and returns. Otherwise the download's state
        // picks the action.
        lv_download.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                num=0;
                // The list is queried again on each tap so that position indexes the same data the
                // adapter reads, since getCount and getView also query on every call. Select-all
                // fills downloadInfoBeans the same way.
                downloadInfoBeans=VideoDownloadUtils.getInstance().queryAllDowninginfo(0);
                DownloadInfoBean downloadInfo = downloadInfoBeans.get(position);
                if (edit_ll.getVisibility() == View.VISIBLE) {
                    if (downloadInfo.getSelected() == 1) {
                        downloadInfo.setSelected(0);
                    } else {
                        downloadInfo.setSelected(1);
                    }
                    // Selected beans add one and unselected beans subtract one. With 4 rows, 3
                    // selected and 1 not gives num 2.
                    for (DownloadInfoBean downloadInfoBean : downloadInfoBeans) {
                        if (downloadInfoBean.getSelected() == 1) {
                            num = num + 1;
                        } else {
                            num = num - 1;
                        }
                    }
                    // num equals the row count only when no row is unselected. For example, 4
                    // selected of 4 gives 4 - 0 = 4, so the control switches to its cancel label
                    // and every flag is set.
                    if (num > 0 && num == downloadListAdapter.getCount()) {
                        isSelected = true;
                        if (isSelected) {
                            select_all_tv.setText("取消");
                            iv_allselected.setImageResource(R.drawable.dquancuan_13x);
                            for (DownloadInfoBean downloadInfoBean : downloadInfoBeans) {
                                downloadInfoBean.setSelected(1);
                            }
                        } else {
                            select_all_tv.setText("全选");
                            iv_allselected.setImageResource(R.drawable.dquancuan_23x);
                            for (DownloadInfoBean downloadInfoBean : downloadInfoBeans) {
                                downloadInfoBean.setSelected(0);
                            }
                        }
                    } else if (num < 0 && Math.abs(num) == downloadListAdapter.getCount()) {
                        isSelected = false;
                        if (num > 0) {
                            select_all_tv.setText("取消");
                            iv_allselected.setImageResource(R.drawable.dquancuan_13x);
                            for (DownloadInfoBean downloadInfoBean : downloadInfoBeans) {
                                downloadInfoBean.setSelected(1);
                            }
                        } else {
                            select_all_tv.setText("全选");
                            iv_allselected.setImageResource(R.drawable.dquancuan_23x);
                            for (DownloadInfoBean downloadInfoBean : downloadInfoBeans) {
                                downloadInfoBean.setSelected(0);
                            }
                        }
                    } else {
                        // Mixed selection, for example 2 of 4 (num 0). The label shows select-all
                        // again and isSelected is false, so the next select-all tap selects every
                        // row.
                        isSelected = false;
                        select_all_tv.setText("全选");
                        iv_allselected.setImageResource(R.drawable.dquancuan_23x);
                    }

                    downloadListAdapter.notifyDataSetChanged();
                    return;
                }
                // States follow the key inside DownloadItemViewHolder.refresh. A tap does nothing
                // for states 3, 5 and any value the switch does not list.
                int downState = downloadInfo.getStateInte();
                switch (downState) {
                    case 0:
                    case 1:
                        try {
                            VideoDownloadUtils.getInstance().clickAction(downloadInfo);
                        } catch (Exception e) {
                            Log.e("NewDownloadActivity", "initOpration downloadVideo Loading" + e.getMessage(), e);
                        }
                        downloadListAdapter.notifyDataSetChanged();
                        break;
                    case 2:

                    case 4:

                        // Without a connection the tap ends with a toast, and the bean and list
                        // are left unchanged.
                        if (!SSXUtils.hasNetWorkConection(mAppContext)) {
                            MyToast.showToast(mAppContext, getResources().getString(R.string.ssx_no_net), Toast.LENGTH_SHORT);
                            return;
                        }
                        // Restarting needs either the stored is_start_234cache preference or a
                        // Wi-Fi connection. Otherwise the user sees the connect_break toast.
                        if (ShareUtil.getBooleanData(mAppContext, "is_start_234cache", false) || NetworkUtils.isWifi(mAppContext)) {
                            /**
                             * 下载失败时：已切换节点则重新确定保存路径后开始下载，
                             * 否则重新获取另一线路的下载地址
                             */
                            try {
                                if (downloadInfo.getStateInte() == 4) {
                                    Log.e("DownloadManager", " new download activity :" + downloadInfo.isSwitchNode());
                                    // Any switch-node value other than 2 requests a fresh address.
                                    // Value 2 instead resets it to 0, rechecks the save path and
                                    // restarts directly.
                                    if (downloadInfo.isSwitchNode() != 2) {
                                        // Consecutive failed taps on the same video raise
                                        // reDownloadTime, and a different video resets it. Tapping
                                        // one video five times in a row gives 0, 1, 2, 3, 4, so
                                        // only the first four taps send a request. The state is
                                        // still set to 0 on every tap.
                                        if (videoId.equals(downloadInfo.getVideoId())) {
                                            reDownloadTime = reDownloadTime + 1;
                                        } else {
                                            reDownloadTime = 0;
                                        }
                                        videoId = downloadInfo.getVideoId();
                                        Log.e("NewDownloadAcctivity", "点击下载视频失败重新连接节点：");
                                        downloadInfo.setStateInte(0);
                                        if (reDownloadTime <= 3) {
                                            downloadVideoNode(downloadInfo);
                                        }
                                    } else {
                                        downloadInfo.setSwitchNode(0);
                                        // A non-numeric video id throws here, and so does a
                                        // missing lecture in the path code below. The outer catch
                                        // logs either case, and the restart does not happen.
                                        Lecture lecture = VideoListDao.getInstence(mAppContext).getLectureByLectureId(mAppContext, Integer.parseInt(downloadInfo.getVideoId()));
                                        // With no external card, the save path is moved to the
                                        // internal video directory only when getDownloadChoose
                                        // returns true. Otherwise the stored path is kept.
                                        if (!SDcardUtil.isSDCardExsit(mAppContext)) {
                                            if (GetSharesUtils.getDownloadChoose(mAppContext)) {
                                                //内部存储
                                                String fileSavePath = SSXPathUtils.getVideoPath(mAppContext, lecture) + "/" + lecture.getId() + ".mp4";
                                                downloadInfo.setFileSavePath(fileSavePath);
                                                downLoadVideoDao.updateVideoPath(lecture.getId(), fileSavePath, false);
                                            }
                                        } else {
                                            //sd卡
                                            String fileSavePath = SSXPathUtils.getVideoPath(mAppContext, lecture, true) + "/" + lecture.getId() + ".mp4";
                                            File file = new File(downloadInfo.getFileSavePath());
                                            // On the card, the path is rewritten and stored only
                                            // when it differs from the expected card path or no
                                            // file exists there. The true flag passed to
                                            // updateVideoPath matches the card variant of
                                            // getVideoPath.
                                            if (!downloadInfo.getFileSavePath().equals(fileSavePath) || !file.exists()) {
                                                downloadInfo.setFileSavePath(fileSavePath);
                                                downLoadVideoDao.updateVideoPath(lecture.getId(), fileSavePath, true);
                                            }
                                        }
                                        ShareUtil.saveBooleanData(mAppContext, "isShowFeedBack", false);
                                        VideoDownloadUtils.getInstance().clickStart(downloadInfo);

                                    }
                                } else {

                                    // A paused download (state 2) marks its switch node as 1 and
                                    // restarts with the address it already has.
                                    downloadInfo.setSwitchNode(1);

                                    ShareUtil.saveBooleanData(mAppContext, "isShowFeedBack", false);
                                    VideoDownloadUtils.getInstance().clickStart(downloadInfo);
                                }
                            } catch (Exception e) {
                                Log.e("NewDownloadActivity", "downloadVideo FAILURE " + e.getMessage(), e);
                            }

                            // Shows the tapped row's size label at once, before
                            // notifyDataSetChanged binds every row again.
                            TextView tv_download_speed = (TextView) view.findViewById(R.id.tv_download_speed);
                            tv_download_speed.setVisibility(View.VISIBLE);
                            downloadListAdapter.notifyDataSetChanged();
                        } else {
                            MyToast.showToast(mAppContext, getResources().getString(R.string.connect_break), Toast.LENGTH_SHORT);
                        }
                        break;
                }

            }
        });
        reloadFootPro();
    }

    @Override
    public void initResources() {
        // The hosting activity serves as the context for the DAOs, the adapter, toasts and
        // analytics.
        mAppContext = getActivity();
        hasExtSDCard = SDcardUtil.isSDCardExsit(mAppContext);
        downLoadVideoDao = new DownLoadVideoDao(mAppContext);
        datares = VideoDownloadUtils.getInstance().getVideoLine(mAppContext);
    }



    private int reDownloadTime=0;
    private void downloadVideoNode(DownloadInfoBean downloadInfo){
        Lecture lecture = VideoListDao.getInstence(mAppContext).getLectureByLectureId(mAppContext, Integer.parseInt(downloadInfo.getVideoId()));
        if(lecture!=null){
            retrymap.remove(lecture.getId());
            ShareUtil.saveBooleanData(mAppContext, "isShowFeedBack", true);
            if(downloadInfo.isSwitchNode() == 0){
                downloadInfo.setSwitchNode(1);
                getVideoDownloadUrl(downloadInfo, lecture.getCourseId(), lecture.getId(),datares==1?2:1,videoType);
                Log.e("NewDownloadActivity", "downloadVideoNode:"+downloadInfo.getCurrentNode()+" datares:"+datares+" isSwitchNode:"+downloadInfo.isSwitchNode());
            }else{
               downloadInfo.setSwitchNode(0);
                Log.e("NewDownloadActivity", "downloadVideoNode:"+downloadInfo.getCurrentNode()+" datares:"+datares+" isSwitchNode:"+downloadInfo.isSwitchNode());
                getVideoDownloadUrl(downloadInfo, lecture.getCourseId(), lecture.getId(),datares,videoType);

            }
        }
        
    }

    /**
     * Constant 1, passed to every address request.
     */
    private int videoType=1;
    /**
     * Failed address requests per lecture. As in NewDownloadActivity, the other line is asked at
     * most twice; a tap on the row or a usable address starts the count again.
     */
    private final HashMap<Long, Integer> retrymap = new HashMap<>();

    /**
     * Records one more attempt for this lecture and reports whether the other line may be asked.
     * The first call stores 1 and returns true, the second stores 2 and returns true, and the
     * third stores 3 and returns false.
     */
    private boolean retryOtherLine(long videoId) {
        Integer count = retrymap.get(videoId);
        retrymap.put(videoId, count == null ? 1 : count + 1);
        return count == null || count <= 1;
    }
    /**
     * 获取视频的下载地址，失败时切换线路重试
     */
    private void getVideoDownloadUrl(final DownloadInfoBean downloadInfo, final int courseId, final long videoId, final int lineRoad,final int videoType) {
        // Each call builds one request for the given line. The observer below may call this method
        // again with the other line, so one tap can cause up to three requests.
        Observable<BaseModle<List<VideoUrlBean>>> observable = HttpServer.getVideoHttp(mAppContext).getVideoUrl(courseId, videoId, lineRoad,videoType, 2);
        Observer<BaseModle<List<VideoUrlBean>>> observer = new Observer<BaseModle<List<VideoUrlBean>>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // Every request, retries included, registers its disposable with RxBus under the
                // same fixed key.
                RxBus.getInstance().addSubscription("newdownloadVideoUrl", d);

            }

            @Override
            public void onNext(@NonNull BaseModle<List<VideoUrlBean>> result) {
                // States -1 and 0 with an empty list, and any onError, all request again on the
                // other line (1 becomes 2, anything else becomes 1) while retryOtherLine allows
                // it. Other states are ignored.
                switch (result.getState()) {
                    case -1:
                        if (retryOtherLine(videoId)) getVideoDownloadUrl(downloadInfo, courseId, videoId, lineRoad == 1 ? 2 : 1,videoType);
                        break;
                    case 0:

                        if (result.getResInfo() != null && result.getResInfo().size() > 0) {

                            // Orders addresses by getVideoDefinition, lowest first.
                            // Collections.sort is stable, so entries with equal definitions keep
                            // their server order. Definitions [3, 1, 2] sort to [1, 2, 3], and
                            // index 1 then picks definition 2.
                            Comparator comparator = new Comparator() {
                                public int compare(Object arg0, Object arg1) {
                                    VideoUrlBean user0 = (VideoUrlBean) arg0;
                                    VideoUrlBean user1 = (VideoUrlBean) arg1;
                                    if (user0.getVideoDefinition() < user1.getVideoDefinition()) {
                                        return -1;
                                    } else if (user0.getVideoDefinition() == user1.getVideoDefinition()) {
                                        return 0;
                                    } else if (user0.getVideoDefinition() > user1.getVideoDefinition()) {
                                        return 1;
                                    }

                                    return 0;
                                }
                            };
                            // After the ascending sort by definition, the entry at index 1 (the
                            // second lowest definition) is preferred. The lowest is used when
                            // there is no second entry or its URL is empty.
                            Collections.sort(result.getResInfo(), comparator);
                            String videoUrl = "";
                            if (result.getResInfo().size() > 1 && !TextUtils.isEmpty(result.getResInfo().get(1).getVideoUrl())) {
                                videoUrl = result.getResInfo().get(1).getVideoUrl();
                            } else {
                                videoUrl = result.getResInfo().get(0).getVideoUrl();
                            }
                            retrymap.remove(videoId);
                            // Passes the line that actually answered, which after retries may
                            // differ from the line downloadVideoNode first asked.
                            downloadVideo(videoUrl, downloadInfo, lineRoad);
                        } else if (retryOtherLine(videoId)) {
                            getVideoDownloadUrl(downloadInfo, courseId, videoId, lineRoad == 1 ? 2 : 1,videoType);
                        }

                        break;
                }

            }


            @Override
            public void onError(@NonNull Throwable e) {
                Log.e("newvideopath", e.toString());
                if (retryOtherLine(videoId)) getVideoDownloadUrl(downloadInfo, courseId, videoId, lineRoad == 1 ? 2 : 1,videoType);

            }

            @Override
            public void onComplete() {

            }
        };
        // The request runs on the io scheduler and the observer runs on the main thread, so
        // retrymap and the adapter are only touched there. The chain also passes through
        // bindToLifecycle.
        observable.subscribeOn(Schedulers.io())
                .compose(NewDownloadFragment.this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 设置下载地址(lineRoad 1 为cc 2 为letv) 保存当前记录线路
     */


    private void downloadVideo(String url, DownloadInfoBean downloadInfo, int lineRoad) {

        // If the address came from a different line than the one recorded, a non-empty file at the
        // save path is deleted before the new URL is set. For example, currentNode 1, lineRoad 2
        // and a 10 MB partial file deletes the file. Staying on the same line keeps it.
        if(downloadInfo.getCurrentNode()!=lineRoad){
            File file = new File(downloadInfo.getFileSavePath());
            long fileLength = 0;
            if (file.isFile() && file.exists()) {
                fileLength = file.length();
            }
            if (fileLength > 0) {
                FileUtils.deleteOneFile(downloadInfo.getFileSavePath());
            }
        }

        // The line is recorded only after the comparison above, so the next address from the same
        // line keeps whatever file exists.
        downloadInfo.setDownloadUrl(url);
        downloadInfo.setCurrentNode(lineRoad);

        Map<String, String> params = new HashMap<>();
        params.put("videoId", String.valueOf(downloadInfo.getVideoId()));
        params.put("skuId", String.valueOf(downloadInfo.getSkuId()));
        params.put("res",downloadInfo.getCurrentNode() == 1 ? "cc" : "letv");
        MobclickAgent.onEvent(mAppContext, "video_down_node", params);

        try {
            // Hands the updated bean on. A failure here is only logged, and the list is refreshed
            // anyway.
            VideoDownloadUtils.getInstance().isHaveDowding(downloadInfo);
        } catch (Exception e) {
            Log.e("NewDownloadActivity", " getLeDownloadUrl:" + e.toString());
        }

        downloadListAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View v) {
        // Applies the toggled isSelected to every bean from a fresh query and swaps the label and
        // icon to match.
        if (v.getId() == R.id.rl_select_all) {
            downloadInfoBeans = VideoDownloadUtils.getInstance().queryAllDowninginfo(0);
            isSelected = !isSelected;
            if (isSelected) {
                select_all_tv.setText("取消");
                iv_allselected.setImageResource(R.drawable.dquancuan_13x);
                for (DownloadInfoBean downloadInfoBean : downloadInfoBeans) {
                    downloadInfoBean.setSelected(1);
                }
            } else {
                select_all_tv.setText("全选");
                iv_allselected.setImageResource(R.drawable.dquancuan_23x);
                for (DownloadInfoBean downloadInfoBean : downloadInfoBeans) {
                    downloadInfoBean.setSelected(0);
                }

            }
            downloadListAdapter.notifyDataSetChanged();

        } else if (v.getId() == R.id.rl_delete) {
            boolean isHasSelectOne = false;
            List<DownloadInfoBean> downloadInfoBeanList = VideoDownloadUtils.queryAllDowninginfo(0);
            for (DownloadInfoBean downloadInfoBean : downloadInfoBeanList) {
                int selected = downloadInfoBean.getSelected();
                if (selected == 1) {
                    isHasSelectOne = true;
                }
            }
            if (isHasSelectOne) {
               openDialog();
            } else {
                Toast.makeText(mAppContext, "没有数据可以删除", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.start_all) {
            start_all(v);
        } else if (v.getId() == R.id.stop_all) {
            stop_all();
        }
    }

    /**
     * Inflates a full-screen PopupWindow at the top-left of rl_all. A new popup is built on every
     * call and stored in popDialog.
     */
    private void openDialog(){
        //加载dialogView
        View popupView= LayoutInflater.from(mAppContext).inflate(R.layout.video_dialog_cacheactdelete,null);
        TextView btn_popdelete=(TextView) popupView.findViewById(R.id.pop_confirm_tv);
        TextView btn_popcancle=(TextView)popupView.findViewById(R.id.pop_concel_tv);
        popDialog=new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        popDialog.showAtLocation(rl_all, Gravity.NO_GRAVITY,0, 0);
        // The view with id pop_confirm_tv only dismisses the popup and deletes nothing.
        btn_popdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDialog.dismiss();

            }
        });
        // Deletion runs from the pop_concel_tv view's listener, after the popup is dismissed.
        btn_popcancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popDialog.dismiss();

                // Runs the query again and deletes each selected row from the database by its
                // numeric video id. A row reaches clickDelete only when its delete did not throw,
                // and a non-numeric id also counts as a throw.
                List<DownloadInfoBean> downloadInfoBeanList = VideoDownloadUtils.queryAllDowninginfo(0);
                List<DownloadInfoBean> downloadInfoBeansDelete = new ArrayList<>();
                for (DownloadInfoBean downloadInfoBean : downloadInfoBeanList) {
                    int selected = downloadInfoBean.getSelected();
                    if (selected == 1) {
                        try {
                            downLoadVideoDao.deleteOneById(Integer.valueOf(downloadInfoBean.getVideoId()));
                            downloadInfoBeansDelete.add(downloadInfoBean);
                        } catch (Exception e) {
                        }
                    }
                }
                VideoDownloadUtils.getInstance().clickDelete(downloadInfoBeansDelete);

                downloadListAdapter.notifyDataSetChanged();

                // When no rows remain, the host is told to hide its right bar and the edit bar is
                // closed. Otherwise both stay as they are.
                List<DownloadInfoBean> videoDownloadListss = VideoDownloadUtils.queryAllDowninginfo(0);
                if (videoDownloadListss.size() == 0) {
                    if(callBack!=null){
                        callBack.isShowRightbar(false);
                    }

                    edit_ll.setVisibility(View.GONE);
                }
                Toast.makeText(mAppContext, "删除完毕", Toast.LENGTH_SHORT).show();

            }
        });




    }

    /**
     * Holds no data. Each method runs queryAllDowninginfo(0) itself, so positions refer to
     * whatever that query returns at call time.
     */
    private class DownloadListAdapter extends BaseAdapter {
        private final Context mContext;
        private final LayoutInflater mInflater;

        private DownloadListAdapter(Context context) {
            this.mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // An empty result also makes the select-all and delete controls unclickable and shows
            // the unselected icon.
            if (VideoDownloadUtils.queryAllDowninginfo(0).size() == 0) {
                rl_select_all.setClickable(false);
                rl_delete.setClickable(false);
                iv_allselected.setImageResource(R.drawable.dquancuan_23x);
            }
            return VideoDownloadUtils.queryAllDowninginfo(0).size();
        }

        @Override
        public Object getItem(int position) {
            return VideoDownloadUtils.queryAllDowninginfo(0).get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they change when rows before them are deleted.
            return position;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            DownloadInfoBean downloadInfo = VideoDownloadUtils.queryAllDowninginfo(0).get(position);
            //重用convertView
            DownloadItemViewHolder viewHolder;
            // A new row binds its holder to the bean at this position and draws it. A recycled row
            // keeps its holder and update swaps in the current bean before drawing.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.video_item_videodown, null);
                viewHolder = new DownloadItemViewHolder(downloadInfo);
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
                viewHolder = (DownloadItemViewHolder) convertView.getTag();
                viewHolder.update(downloadInfo);
            }
            return convertView;
        }


    }

    /**
     * Binds one download bean to one row's views. refresh redraws selection, title, size, progress
     * and state from the bean it holds.
     */
    public class DownloadItemViewHolder {
        private DownloadInfoBean downloadInfo;
        public TextView download_state;
        public TextView tv_download_title;
        public TextView tv_download_speed;
        public ProgressBar progressBar;
        public ImageView down_rb_itemSelect;
        public RelativeLayout download_stop_rl;
        public TextView down_tv_pr;
        private long lastLength;

        public DownloadItemViewHolder(DownloadInfoBean downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        public void update(DownloadInfoBean downloadInfo) {
            this.downloadInfo = downloadInfo;
            refresh();
        }

        /**
         * Each row drawn also recomputes the storage footer through reloadFootPro. The checkbox is
         * shown only while the edit bar is visible.
         */
        public void refresh() {
            reloadFootPro();

            if (edit_ll.getVisibility() == View.VISIBLE) {
                if (downloadInfo.getSelected() == 1) {
                    down_rb_itemSelect.setImageResource(R.drawable.kchc_1_3x);
                } else {
                    down_rb_itemSelect.setImageResource(R.drawable.kchc_2_3x);
                }
                down_rb_itemSelect.setVisibility(View.VISIBLE);
            } else {
                down_rb_itemSelect.setVisibility(View.GONE);
            }

            if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getFileName())) {
                tv_download_title.setText(downloadInfo.getFileName());
            }
            // Progress is computed only when getFileLength is positive, and it divides by
            // getCountLength, so that value must be nonzero in this case. Reading 30 MB of 120 MB
            // gives 30 * 100 / 120 = 25, shown as "25%".
            if (downloadInfo.getFileLength() > 0) {
                tv_download_speed.setVisibility(View.VISIBLE);
                int tempPro = (int) (downloadInfo.getReadLength() * 100 / downloadInfo.getCountLength());
                progressBar.setProgress(tempPro);
                down_tv_pr.setText(tempPro + "%");
                // The read amount keeps two decimals, but the total is cut to whole megabytes
                // before formatting. A read of 5,767,168 bytes shows "5.50", and a total of
                // 105,357,600 bytes (about 100.47 MB) shows "100.00", giving "5.50M/100.00M".
                double contentLength = (double) downloadInfo.getReadLength() / 1024 / 1024;

                int filelength = (int) ((double) downloadInfo.getCountLength() / 1024 / 1024);


                // 保留2位小数
                DecimalFormat df = new DecimalFormat("0.00");
                String sizeContent = df.format(contentLength);
                String sizeTotal = df.format(filelength);
                sizeContent = sizeContent.equals(".00") ? "0" : sizeContent;
                String strom = sizeContent + "M" + "/" + sizeTotal + "M";
                tv_download_speed.setText(strom);
            } else {
                down_tv_pr.setText("0%");
                progressBar.setProgress(0);
                // A row with no length first gets the paused look. The state switch below then
                // replaces the label for states 0, 1, 4 and 5.
                defaultUi();
            }
            /* 等待中      0
             * 正在下载 1
             * 暂停  2、3
             * 失败  4
             * 成功  5
             */
            int downState = downloadInfo.getStateInte();
            // Case 5 sets the same state again and asks the adapter to redraw while a row is being
            // bound.
            switch (downState) {
                case 0:
                    download_state.setText("等待下载");
                    down_tv_pr.setBackgroundResource(R.drawable.zhahc_3x);
                    break;
                case 1:
                    download_state.setText("正在下载");
                    tv_download_speed.setVisibility(View.VISIBLE);
                    down_tv_pr.setBackgroundResource(R.drawable.zhahc_3x);
                    break;
                case 5:
                    download_state.setText("下载成功");
                    downloadInfo.setStateInte(5);
                    downloadListAdapter.notifyDataSetChanged();
                    break;
                case 4:
                    try {
                        down_tv_pr.setText("");
                        down_tv_pr.setBackgroundResource(R.drawable.zhahc3_3x);
                        download_state.setText("下载失败点击重试");
                        tv_download_title.setText(downloadInfo.getFileName());
                    } catch (Exception e) {
                    }

                    break;
                case 2:
                    defaultUi();
                    break;
                case 3:
                    defaultUi();
                    break;
                default:
                    defaultUi();
                    break;
            }
            // The gray paused colors depend on the label text, which only defaultUi sets. After
            // the switch, that leaves states 2, 3 and any value the switch does not list.
            if (download_state.getText().toString().trim().equals("已经暂停")) {
                download_state.setTextColor(getResources().getColor(R.color.video_downloading_stop_tv_color));
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_pro_gray_1));
            } else {
                download_state.setTextColor(getResources().getColor(R.color.explain_text));
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_pro_gray));
            }
        }

        /**
         * Shows the pause icon, the size text (read with two decimals, total cut to whole
         * megabytes) and the paused label, and sets the title again.
         */
        private void defaultUi() {
            double contentLength = (double) downloadInfo.getReadLength() / 1024 / 1024;

            // 保留2位小数
            DecimalFormat df = new DecimalFormat("0.00");
            String sizeContent = df.format(contentLength);

            int filelength = (int) ((double) downloadInfo.getCountLength() / 1024 / 1024);

            String sizeTotal = df.format(filelength);

            sizeContent = sizeContent.equals(".00") ? "0" : sizeContent;
            down_tv_pr.setBackgroundResource(R.drawable.video_down_pause);
            String strom = sizeContent + "M" + "/" + sizeTotal + "M";
            tv_download_speed.setText(strom);
            download_state.setText("已经暂停");
            tv_download_title.setText(downloadInfo.getFileName());
        }

    }

    /**
     * The adapter check lets this run before initOpration without effect.
     */
    public void updateDownloadList() {
        if (downloadListAdapter != null) {
            downloadListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses the same gate as tapping a paused row: a connection first, then Wi-Fi or the
     * is_start_234cache preference. The list is refreshed even when it is empty.
     */
    public void start_all(View view) {
        if (!SSXUtils.hasNetWorkConection(mAppContext)) {
            MyToast.showToast(mAppContext, getResources().getString(R.string.ssx_no_net), Toast.LENGTH_SHORT);
            return;
        }
        if (ShareUtil.getBooleanData(mAppContext, "is_start_234cache", false) || NetworkUtils.isWifi(mAppContext)) {
            if (VideoDownloadUtils.queryAllDowninginfo(0) != null && VideoDownloadUtils.queryAllDowninginfo(0).size() > 0)
                VideoDownloadUtils.getInstance().clickStartAll(VideoDownloadUtils.queryAllDowninginfo(0));
            downloadListAdapter.notifyDataSetChanged();
        } else {
            MyToast.showToast(mAppContext, getResources().getString(R.string.connect_break), Toast.LENGTH_SHORT);
        }
    }


    /**
     * Pauses every queried download with no network check and then redraws.
     */
    public void stop_all() {
        VideoDownloadUtils.getInstance().clickPauseAll(VideoDownloadUtils.queryAllDowninginfo(0));
        downloadListAdapter.notifyDataSetChanged();
    }

    /**
     * Skipped entirely when isHasSdcard is false, which leaves the footer text empty.
     */
    private void reloadFootPro() {
            if (SDcardUtil.isHasSdcard()) {
                String sdTotalSize = SDcardUtil.getSDTotalSize(mAppContext);
                String sdAvailableSize = SDcardUtil.getSDAvailableSize(mAppContext);
                boolean downloadChoose = GetSharesUtils.getDownloadChoose(mAppContext);
                // When an external card was found and the download choice is set, available and
                // total space come from getFreeString, split on "-" into available then total.
                if (hasExtSDCard && downloadChoose) {
                    String availableSize = SDcardUtil.isSDCardExsit1(mAppContext);
                    String freeString = SDcardUtil.getFreeString(availableSize);
                    if (!TextUtils.isEmpty(freeString)) {
                        sdAvailableSize = freeString.split("-")[0];
                        sdTotalSize = freeString.split("-")[1];
                    }
                }
                // The cached size is treated as megabytes by formatSizeNum, so fileSize ends in
                // "MB" or "GB", or is "0MB".
                double size = SSXPathUtils.getFileSize(mAppContext);
                String fileSize = formatSizeNum(size);
                if (fileSize.equals("0.0Byte(s)")) {
                    cache_size_text.setText("已缓存" + "0MB" + "," + "剩下" + sdAvailableSize + "可用");
                } else {
                    cache_size_text.setText("已缓存" + fileSize + "," + "剩下" + sdAvailableSize + "可用");
                }
                // Both bar limits are in hundredths of the unit. A 32.00 G total with a 1.50 G
                // cache gives max 3200 and progress 150. The same card with a 500.00 M cache
                // scales max to 3200 * 1024 = 3,276,800 so that progress 50,000 is in hundredths
                // of a megabyte.
                int mbmax = 100;
                if (sdTotalSize.contains("G")) {
                    if (fileSize.contains("G")) {
                        mbmax = (int) (Double.parseDouble(sdTotalSize.split("G")[0]) * mbmax);
                        foot_progress.setMax(mbmax);
                        int mbpro = (int) (Double.parseDouble(fileSize.split("G")[0]) * 100);
                        foot_progress.setProgress(mbpro);
                    } else if (fileSize.contains("M")) {
                        mbmax = (int) (Double.parseDouble(sdTotalSize.split("G")[0]) * mbmax) * 1024;
                        foot_progress.setMax(mbmax);
                        int mbpro = (int) (Double.parseDouble(fileSize.split("M")[0]) * 100);
                        foot_progress.setProgress(mbpro);
                    } else if (fileSize.contains("K")) {
                        mbmax = (int) (Double.parseDouble(sdTotalSize.split("G")[0]) * mbmax) * 1024 * 1024;
                        foot_progress.setMax(mbmax);
                        int mbpro = (int) (Double.parseDouble(fileSize.split("K")[0]) * 100);
                        foot_progress.setProgress(mbpro);
                    }
                } else if (sdTotalSize.contains("M")) {
                    if (fileSize.contains("M")) {
                        mbmax = (int) (Double.parseDouble(sdTotalSize.split("M")[0]) * mbmax);
                        foot_progress.setMax(mbmax);
                        int mbpro = (int) (Double.parseDouble(fileSize.split("M")[0]) * 100);
                        foot_progress.setProgress(mbpro);
                    } else if (fileSize.contains("K")) {
                        mbmax = (int) (Double.parseDouble(sdTotalSize.split("M")[0]) * mbmax) * 1024;
                        foot_progress.setMax(mbmax);
                        int mbpro = (int) (Double.parseDouble(fileSize.split("K")[0]) * 100);
                        foot_progress.setProgress(mbpro);
                    }
                }
            } else {
                cache_size_text.setText("");
            }

    }

    /**
     * Takes a size in megabytes. Zero gives "0MB". Values above 1024 are divided into gigabytes,
     * so 1536 gives "1.50GB". Anything else stays in megabytes, so 512.3 gives "512.30MB" and
     * exactly 1024 gives "1024.00MB".
     */
    private String formatSizeNum(double Num) {
        DecimalFormat df = null;
        String result = "";

        if (Num == 0.0) {
            result = "0MB";
        } else {
            if (Num > 1024) {
                df = new DecimalFormat("0.00");
                result = df.format(Num / 1024) + "GB";
            } else {
                df = new DecimalFormat("0.00");
                result = df.format(Num) + "MB";
            }
        }
        return result;
    }

    /**
     * Deletes the selected rows with no confirmation. Afterwards it always tells the host to show
     * its right bar, hides the edit bar and bottom line, and reports success only when at least
     * one row was selected.
     */
    public void download_remove_tv() {
        List<DownloadInfoBean> downloadInfoBeansDelete = new ArrayList<>();
        boolean isHasSelectOne = false;
        // The list is queried again, as on each item tap, and the same selected rows come back.
        // Each selected row is removed and collected before its database delete, so it reaches
        // clickDelete even when that delete throws.
        downloadInfoBeans = VideoDownloadUtils.getInstance().queryAllDowninginfo(0);
        for (Iterator it = downloadInfoBeans.iterator(); it.hasNext(); ) {
            DownloadInfoBean downloadInfoBean = (DownloadInfoBean) it.next();
            int selected = downloadInfoBean.getSelected();
            if (selected == 1) {
                try {
                    it.remove();
                    downloadInfoBeansDelete.add(downloadInfoBean);
                    downLoadVideoDao.deleteOneById(Integer.valueOf(downloadInfoBean.getVideoId()));
                } catch (Exception e) {
                }
                isHasSelectOne = true;
            }
        }
        VideoDownloadUtils.getInstance().clickDelete(downloadInfoBeansDelete);

        if(callBack!=null){
            callBack.isShowRightbar(true);
        }

        edit_ll.setVisibility(View.GONE);
        iv_line_bottom.setVisibility(View.GONE);
        downloadListAdapter.notifyDataSetChanged();
        if (isHasSelectOne) {
            MyToast.showToast(mAppContext, "删除成功", Toast.LENGTH_SHORT);
        } else {
            MyToast.showToast(mAppContext, "没有数据可以删除", Toast.LENGTH_SHORT);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Requests the base video path with a null lecture, and the card variant as well only when
        // hasExtSDCard was true at initResources.
        if (SDcardUtil.isHasSdcard()) {
            SSXPathUtils.getVideoPath(mAppContext, null);
            if (hasExtSDCard) {
                SSXPathUtils.getVideoPath(mAppContext, null, true);
            }
        }

        // Paired with onPageEnd and onPause in onPause under the same page name.
        MobclickAgent.onPageStart("DownloadActivity");
        MobclickAgent.onResume(mAppContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DownloadActivity");
        MobclickAgent.onPause(mAppContext);

    }

    /**
     * Same toggle as the rl_select_all click, but with the label "取消全选" and no change to the
     * select-all icon.
     */
    public void select_all_tv() {
        downloadInfoBeans = VideoDownloadUtils.getInstance().queryAllDowninginfo(0);
        isSelected = !isSelected;
        if (isSelected) {
            select_all_tv.setText("取消全选");
            for (DownloadInfoBean downloadInfoBean : downloadInfoBeans) {
                downloadInfoBean.setSelected(1);
            }
        } else {
            select_all_tv.setText("全选");
            for (DownloadInfoBean downloadInfoBean : downloadInfoBeans) {
                downloadInfoBean.setSelected(0);
            }

        }
        downloadListAdapter.notifyDataSetChanged();
    }
    /**
     * These setters check for null because the views exist only after initView. Calls made before
     * that change nothing.
     */
    public void setEditViewVisible(int isVisible){
        if(edit_ll!=null){
            edit_ll.setVisibility(isVisible);
        }

    }
    public void setSelectAllTxt(String txt){
        if(select_all_tv!=null){
            select_all_tv.setText(txt);
        }
    }
    public void setLineTopVisible(int isVisible){
        if(iv_line_bottom!=null){
            iv_line_bottom.setVisibility(isVisible);
        }
    }
    /**
     * Accepts NewHasCacheFragment's callback type, not the interface declared at the end of this
     * class.
     */
    public void  setCallBack (NewHasCacheFragment.IHasCacheCallBack callBack){
        this.callBack=callBack;
    }
    /**
     * True only when the edit bar exists and is visible. That same visibility switches row taps
     * into selection mode and shows the row checkboxes.
     */
    public boolean isEditllShow(){
        if(edit_ll!=null && edit_ll.getVisibility() == View.VISIBLE){
            return true;
        }
        return false;
    }

    /**
     * Declared here, but the callBack field and setCallBack use
     * NewHasCacheFragment.IHasCacheCallBack instead.
     */
    public interface IHasCacheCallBack {
        void isShowRightbar(boolean isShow);
    }
}
