/*
 * Shows the cached courses and a banner for the current download, and lets the user select and
 * delete cached courses. getDownloadData rebuilds cacheItemBenalist from the course and video
 * tables, and CacheListAdapter draws it. checkmap holds each row's selection under its diccode id
 * when that is positive, else its course id. updateDownloadingData picks one active download and
 * binds it to a single DownloadItemViewHolder, whose refreshUi is driven by handler messages 200
 * and 500 and by DownloadFinishEvent from EventBus. onResume reloads everything each time, starts
 * the 1000 ms poll and runs a background pass that matches stored download states to files on
 * disk.
 */
package com.evdanix.video.cache;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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

import com.evdanix.video.R;
import com.evdanix.video.api.VideoConstans;
import com.evdanix.video.base.BaseActivity;
import com.evdanix.video.bean.DownLoadCourse;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.bean.LectureNotes;
import com.evdanix.video.db.ChapterLectureDao;
import com.evdanix.video.db.DownLoadCourseDao;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.download.NewDownloadActivity;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.evdanix.video.utils.FileUtils;
import com.evdanix.video.utils.FrescoUtil;
import com.evdanix.video.utils.MyToast;
import com.evdanix.video.utils.SDcardUtil;
import com.evdanix.video.utils.SSXPathUtils;
import com.evdanix.video.utils.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.DownloadFinishEvent;
import com.facebook.drawee.drawable.ScalingUtils;

/**
 * 视频缓存界面
 */
public class NewCacheActivity extends BaseActivity {

    private Drawable placeholderDrawable;
    private TextView bar_title;
    private TextView back_title;
    private TextView tv_bar_right;
    private ImageView iv_bar_right;
    private LinearLayout action_bar_back;
    private RelativeLayout rl_all;
    private LinearLayout edit_ll;
    private TextView select_all;
    private TextView delete;

    private ImageView iv_allselected;
    /**
     * True while every row is selected; it sets the select-all label and icon, and decides what
     * the next tap on rl_select_all does.
     */
    private boolean is_select_all = false;
    private RelativeLayout rl_select_all;
    private RelativeLayout rl_delete;
    private ListView lv_newcache;
    private CacheListAdapter cacheListAdapter;
    private LinearLayout no_video_cache_ll;

    private DownLoadCourseDao downLoadCourseDao;//课程表
    private List<DownLoadCourse> courseList;
    private DownLoadVideoDao downLoadVideoDao;//视频表

    /**
     * Rows drawn by CacheListAdapter. getDownloadData clears and refills this list, and the
     * adapter reads the field on each call, so the new list initDB assigns is picked up as well.
     */
    private List<CacheItemBean> cacheItemBenalist;
    /**
     * Sum of the video counts over all courses, shown in tv_title_downloaded_num; getDownloadData
     * resets it to 0 on each reload.
     */
    private int cachefinsihNum = 0;// 缓存完成数量
    public boolean hasExtSDCard = false;
    /**
     * Selection per row, in one map keyed by the diccode id when it is positive, otherwise by the
     * course id. getDownloadData keeps existing values and adds new keys as false, and confirming
     * a deletion clears the map.
     */
    private HashMap<Integer, Boolean> checkmap = new HashMap<>();
    private Context mAppContext;
    public TextView tv_download_title;
    public ProgressBar progressBar;
    public TextView tv_download_speed;

    public RelativeLayout download_stop_rl;
    private ImageView iv_paddingLine;
    public TextView tv_download_loading_num;
    private TextView tv_title_downloaded_num;


    /**
     * Created once by updateDownloadingData for the first active download and then reused through
     * update(); handler messages 200 and 500 call its refreshUi.
     */
    DownloadItemViewHolder downloadholder = null;
    //查询到的对象
    private DownloadInfoBean ndownloadInfo = null;

    @Override
    public void setContentLayout() {
        // Sets a white status bar with dark icons before the layout is applied, so the content is
        // laid out below the bar.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.white)
                .navigationBarEnable(false)
                .init();
        setContentView(R.layout.video_activity_newcache);
    }

    @Override
    public void initView() {
        bar_title = findViewById(R.id.bar_title);
        back_title = findViewById(R.id.back_title);
        tv_bar_right = findViewById(R.id.tv_bar_right);
        iv_bar_right = findViewById(R.id.iv_bar_right);
        action_bar_back = findViewById(R.id.action_bar_back);
        rl_all = findViewById(R.id.rl_all);
        edit_ll = findViewById(R.id.edit_ll);
        select_all = findViewById(R.id.select_all);
        delete = findViewById(R.id.delete);
        iv_allselected = findViewById(R.id.iv_allselected);
        rl_select_all = findViewById(R.id.rl_select_all);
        rl_delete = findViewById(R.id.rl_delete);
        lv_newcache = findViewById(R.id.lv_newcache);
        no_video_cache_ll = findViewById(R.id.no_video_cache_ll);
        tv_download_title = findViewById(R.id.tv_download_title);
        progressBar = findViewById(R.id.download_pro);
        tv_download_speed = findViewById(R.id.tv_download_speed);
        download_stop_rl = findViewById(R.id.download_stop_rl_c);
        iv_paddingLine = findViewById(R.id.iv_paddingline);
        tv_download_loading_num = findViewById(R.id.download_loading_num);
        tv_title_downloaded_num = findViewById(R.id.tv_title_downloaded_num);
    }


    @Override
    public void initListener() {
        // Guarded because EventBus throws if the same subscriber registers twice; onDestroy
        // unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Every click is routed to onClick, which dispatches by view id.
        action_bar_back.setOnClickListener(this);
        tv_bar_right.setOnClickListener(this);
        rl_select_all.setOnClickListener(this);
        rl_delete.setOnClickListener(this);
        download_stop_rl.setOnClickListener(this);
    }

    @Override
    public void initOpration() {

        // Kept in a field so every row's image load can reuse it, both as the loading placeholder
        // and as the fallback when a row has no picture.
        placeholderDrawable = getResources().getDrawable(R.drawable.ssx_video);
        bar_title.setText("缓存管理");
        tv_bar_right.setText("编辑");
        iv_bar_right.setVisibility(View.INVISIBLE);
        back_title.setText("   ");

        // Sets up the download banner before the adapter exists; updateDownloadingData touches
        // only the banner views and the downloaded count, not the list.
        updateDownloadingData();

        // Built with mAppContext, which initResources assigns. The adapter and the item click
        // handler both read cacheItemBenalist and checkmap from this activity.
        cacheListAdapter = new CacheListAdapter(mAppContext);
        lv_newcache.setAdapter(cacheListAdapter);
        lv_newcache.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // While the edit bar is visible, a tap toggles the row's selection; otherwise it
                // opens the course's cached videos.
                if (edit_ll.getVisibility() == View.VISIBLE) {
                    // The bean's flag and its checkmap entry are toggled together, but getView
                    // draws the checkbox from checkmap only.
                    if (cacheItemBenalist.get(position).isSelected()) {
                        cacheItemBenalist.get(position).setIsSelected(false);
                    } else {
                        cacheItemBenalist.get(position).setIsSelected(true);
                    }
                    int checkcount = 0;
                    // Picks the key the same way getDownloadData does: the diccode id when it is
                    // positive, else the course id.
                    if (cacheItemBenalist.get(position).getDownLoadCourse().getDiccodeId() > 0) {
                        if (checkmap.get(cacheItemBenalist.get(position).getDownLoadCourse().getDiccodeId())) {
                            checkmap.put(cacheItemBenalist.get(position).getDownLoadCourse().getDiccodeId(), false);
                        } else {
                            checkmap.put(cacheItemBenalist.get(position).getDownLoadCourse().getDiccodeId(), true);
                        }
                    } else {
                        if (checkmap.get(cacheItemBenalist.get(position).getDownLoadCourse().getCourseId())) {
                            checkmap.put(cacheItemBenalist.get(position).getDownLoadCourse().getCourseId(), false);
                        } else {
                            checkmap.put(cacheItemBenalist.get(position).getDownLoadCourse().getCourseId(), true);
                        }
                    }
                    // Each row adds 1 if its map entry is selected and subtracts 1 if not. For
                    // example, three rows all true give +3, all false give -3, and two true with
                    // one false give +1. Only +N or -N, where N is the row count, counts as
                    // "everything selected" or "nothing selected".
                    for (CacheItemBean cacheItemBena : cacheItemBenalist) {
                        DownLoadCourse course = cacheItemBena.getDownLoadCourse();
                        Boolean checked = checkmap.get(course.getDiccodeId() > 0 ? course.getDiccodeId() : course.getCourseId());
                        // A key missing from the map counts as not selected.
                        if (checked != null && checked) {
                            checkcount++;
                        } else {
                            checkcount--;
                        }
                    }
                    // Only a full selection or a full deselection forces every row and every map
                    // key to one value. A mixed state just resets the select-all control to its
                    // unselected look.
                    if (checkcount > 0 && checkcount == cacheListAdapter.getCount() || checkcount < 0 && Math.abs(checkcount) == cacheListAdapter.getCount()) {
                        if (checkcount > 0) {
                            select_all.setText("取消");
                            iv_allselected.setImageResource(R.drawable.dquancuan_13x);
                            is_select_all = true;
                            for (CacheItemBean cacheItemBena : cacheItemBenalist) {
                                cacheItemBena.setIsSelected(true);
                            }
                            // Sets every key in checkmap, not only the keys of the rows shown.
                            // Calling put on an existing key during entrySet iteration does not
                            // change the map's structure, so the loop does not throw.
                            for (Map.Entry<Integer, Boolean> entry : checkmap.entrySet()) {
                                Integer key = entry.getKey();
                                checkmap.put(key, true);
                            }
                        } else {
                            select_all.setText("全选");
                            iv_allselected.setImageResource(R.drawable.dquancuan_23x);
                            is_select_all = false;
                            for (CacheItemBean cacheItemBena : cacheItemBenalist) {
                                cacheItemBena.setIsSelected(false);
                            }
                            for (Map.Entry<Integer, Boolean> entry : checkmap.entrySet()) {
                                Integer key = entry.getKey();
                                checkmap.put(key, false);
                            }
                        }
                    } else {
                        select_all.setText("全选");
                        iv_allselected.setImageResource(R.drawable.dquancuan_23x);
                        is_select_all = false;
                    }
                    cacheListAdapter.notifyDataSetChanged();
                } else {
                    // Outside edit mode, opens NewHasCacheActivity with the row's diccodeId,
                    // courseId and skuId as extras.
                    Intent intent = new Intent(mAppContext, NewHasCacheActivity.class);
                    intent.putExtra("diccodeId", cacheItemBenalist.get(position).getDownLoadCourse().getDiccodeId());
                    intent.putExtra("courseId", cacheItemBenalist.get(position).getDownLoadCourse().getCourseId());
                    intent.putExtra("skuId", cacheItemBenalist.get(position).getDownLoadCourse().getSkuId());
                    startActivity(intent);
                }
            }
        });


    }

    @Override
    public void initResources() {
        // The application context is used for the DAOs, the adapter, toasts and intents.
        mAppContext = getApplicationContext();
        // The SD card check runs once and is stored in the public hasExtSDCard field before any
        // data is loaded.
        hasExtSDCard = SDcardUtil.isSDCardExsit(mAppContext);
        initDB();
    }

    /**
     * Creates new DAO objects and a new row list, reloads the rows and refreshes the banner.
     * onResume calls it on every return, so the list reflects the database each time the screen
     * shows.
     */
    private void initDB() {
        downLoadCourseDao = new DownLoadCourseDao(mAppContext);
        downLoadVideoDao = new DownLoadVideoDao(mAppContext);
        cacheItemBenalist = new ArrayList<>();
        getDownloadData();
        // The adapter may not exist yet; in that case the refresh is skipped and the adapter picks
        // up the rows when it is created.
        if (cacheListAdapter != null)
            cacheListAdapter.notifyDataSetChanged();
        updateDownloadingData();
    }

    /**
     * Handler for the thread that creates the activity. Message 200 refreshes the banner once, and
     * 500 refreshes it and re-posts itself every 1000 ms while downloads are listed. Message 600
     * draws the select-all icon from is_select_all, and 700 always draws the unselected icon.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    // The result is only logged; the banner uses the holder's own
                    // DownloadInfoBean.
                    DownloadInfoBean readDownloadInfo = VideoDownloadUtils.queryDownloding();
                    if (readDownloadInfo != null) {
                        Log.e("downhandler", "" + readDownloadInfo.getCountLength());

                    } else {
                        Log.e("downhandler", "download");
                    }
                    downloadholder.refreshUi();
                    break;
                case 500:
                    List<DownloadInfoBean> downedinfo = VideoDownloadUtils.queryAllDowninginfo(0);
                    // The poll stops by itself once queryAllDowninginfo(0) returns null or empty,
                    // or when iv_paddingLine is null.
                    if (downedinfo != null && downedinfo.size() > 0) {
                        if (iv_paddingLine != null) {
                            handler.sendEmptyMessageDelayed(500, 1000);
                            downloadholder.refreshUi();
                        }

                    }


                    break;
                case 600:
                    if (is_select_all) {
                        iv_allselected.setImageResource(R.drawable.dquancuan_13x);
                    } else {
                        iv_allselected.setImageResource(R.drawable.dquancuan_23x);
                    }

                    break;
                case 700:

                    iv_allselected.setImageResource(R.drawable.dquancuan_23x);
                    break;


            }

        }
    };

    /**
     * Shows or hides the download banner and picks the entry it displays. Entries with state 1
     * win, and when several have it the last one in list order is kept. If none has state 1, the
     * first entry of a new query is used. For example, states [2, 1, 1] pick the third entry, and
     * [2, 3] pick the first.
     */
    private void updateDownloadingData() {
        List<DownloadInfoBean> downloading = VideoDownloadUtils.queryAllDowninginfo(0);
        if (downloading != null && downloading.size() > 0) {
            DownloadInfoBean downloadInfo = downloading.get(0);
            Log.e("downhandler", "state:" + downloadInfo.getStateInte() + "*****" + downloadInfo.getCountLength());
        }
        if (downloading != null && downloading.size() > 0) {
            // The banner views are touched only after initView has found them, which is checked
            // through iv_paddingLine.
            if (iv_paddingLine != null) {
                download_stop_rl.setVisibility(View.VISIBLE);
                iv_paddingLine.setVisibility(View.VISIBLE);
                ndownloadInfo = null;
                for (DownloadInfoBean bf : downloading) {
                    if (bf.getStateInte() == 1) {
                        ndownloadInfo = bf;
                    }
                }
                // ndownloadInfo is cleared above, so it never keeps an entry from an earlier call.
                if (ndownloadInfo == null) {
                    DownloadInfoBean binfo = VideoDownloadUtils.queryAllDowninginfo(0).get(0);
                    ndownloadInfo = binfo;
                }

                // The first call binds the entry and runs a full refresh; later calls swap the
                // bean and send message 200 so refreshUi redraws.
                if (downloadholder == null) {
                    downloadholder = new DownloadItemViewHolder(ndownloadInfo);
                    downloadholder.refresh();
                } else {
                    if (ndownloadInfo != null) {
                        downloadholder.update(ndownloadInfo);
                        handler.sendEmptyMessage(200);
                    }
                }


            }

        } else {
            if (iv_paddingLine != null) {
                download_stop_rl.setVisibility(View.GONE);
                iv_paddingLine.setVisibility(View.GONE);
            }
        }
        // Shows cachefinsihNum as it stood after the last getDownloadData.
        if (tv_title_downloaded_num != null) {
            tv_title_downloaded_num.setText("已缓存（" + cachefinsihNum + "）");
        }

    }

    /**
     * Binds one DownloadInfoBean to the activity's banner views. It keeps no views of its own, so
     * the banner always shows whichever bean was bound last.
     */
    public class DownloadItemViewHolder {
        private DownloadInfoBean downloadInfo;

        public DownloadItemViewHolder(DownloadInfoBean downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        /**
         * refreshUi first sets the title, count and progress, and the switch then adjusts for the
         * state. States 0 and 1 show the size text, and state 5 also reloads the cached list. The
         * other states only set the title again.
         */
        public void refresh() {

            refreshUi();


            switch (downloadInfo.getStateInte()) {

                case 2: {
                    defaultUi();

                }
                break;
                case 0:
                case 1: {
                    tv_download_speed.setVisibility(View.VISIBLE);
                }
                break;
                case 4: {
                    defaultUi();

                }
                break;
                case 3: {
                    defaultUi();

                }
                break;
                case 5: {

                    // Counts the entries from queryAllDownedinfo(0) for the label.
                    int downloadNum = VideoDownloadUtils.queryAllDownedinfo(0).size();
                    tv_download_loading_num.setText("正在下载（" + downloadNum + "）");

                    downloadInfo.setStateInte(5);


                    getDownloadData();

                    cacheListAdapter.notifyDataSetChanged();
                    // With no rows, the edit button hides, and the empty view shows only when
                    // queryDownloding returns null.
                    if (cacheItemBenalist.size() > 0) {
                        tv_bar_right.setVisibility(View.VISIBLE);
                        no_video_cache_ll.setVisibility(View.GONE);
                    } else {
                        tv_bar_right.setVisibility(View.GONE);
                        DownloadInfoBean downloadInfo = VideoDownloadUtils.queryDownloding();
                        if (downloadInfo != null) {
                            no_video_cache_ll.setVisibility(View.GONE);
                        } else {
                            no_video_cache_ll.setVisibility(View.VISIBLE);

                        }
                    }
                    // Rebuilds the banner after 1500 ms; onDestroy's removeCallbacksAndMessages
                    // cancels this if the screen closes first.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateDownloadingData();
                        }
                    }, 1500);
                }
                break;

                default: {
                    defaultUi();
                }
            }
        }

        private long lastLength;

        private void defaultUi() {

            tv_download_title.setText(downloadInfo.getFileName());


        }

        /**
         * Shows the bean's file name and the number of listed downloads, labelled as caching for
         * state 1 and as paused otherwise. It also shows the progress and sizes when the total
         * length is known.
         */
        public void refreshUi() {
            tv_download_title.setText(downloadInfo.getFileName());
            List<DownloadInfoBean> downloading = VideoDownloadUtils.queryAllDowninginfo(0);
            int downloadNum = 0;
            if (downloading != null && downloading.size() > 0) {
                downloadNum = downloading.size();

            }
            if (downloadInfo.getStateInte() == 1) {
                //正在缓存
                tv_download_loading_num.setText("正在缓存（" + downloadNum + "）");
            } else {
                tv_download_loading_num.setText("已经暂停（" + downloadNum + "）");
            }


            if (downloadInfo.getCountLength() > 0) {
                tv_download_speed.setVisibility(View.VISIBLE);
                // Percent from lengths: 5,242,880 read of 20,971,520 gives 524,288,000 /
                // 20,971,520 = 25. Multiplying before dividing keeps the integer result from
                // dropping to 0.
                int progress = (int) (downloadInfo.getReadLength() * 100 / downloadInfo.getCountLength());
                progressBar.setProgress(progress);
                // The read size in MB keeps its fraction, but the total uses integer division and
                // loses it. 20,971,520 becomes 20 and prints as 20.00, and 15,000,000 becomes 14.
                double counterSize = downloadInfo.getReadLength() / 1024.0 / 1024.0;
                int countSize = (int) (downloadInfo.getCountLength() / 1024 / 1024);
                DecimalFormat df = new DecimalFormat("0.00");
                String c = df.format(counterSize);
                String f = df.format(countSize);
                if (c.equals(".00")) {
                    c = "0";
                }

                StringBuffer strbuf = new StringBuffer();
                strbuf.append(c).append("M/").append(f).append("M");
                tv_download_speed.setText(strbuf.toString());

            } else {

                // With a total of 0 or less, the size text is hidden, the bar is reset and only
                // the title stays.
                tv_download_speed.setVisibility(View.GONE);
                progressBar.setProgress(0);
                defaultUi();

            }

        }

        /**
         * Only swaps the bean; callers must then call refreshUi or refresh to redraw.
         */
        public void update(DownloadInfoBean dif) {
            this.downloadInfo = dif;

        }
    }


    /**
     * Rebuilds the rows from every DownLoadCourse. Only courses with at least one counted video
     * get a row. A row's size adds findDownSize for a positive diccode id, plus the course's video
     * file size from SSXPathUtils. For example, courses with 3 and 0 videos give one row and a
     * cachefinsihNum of 3.
     */
    private void getDownloadData() {
        cacheItemBenalist.clear();
        courseList = downLoadCourseDao.findAll();
        cachefinsihNum = 0;
        if (courseList != null && courseList.size() > 0) {
            Log.e("NewCacheActivity", " getDownloadData courseList size:" + courseList.size());
            for (DownLoadCourse dcourse : courseList) {
                int num;
                double size = 0.0f;
                if (dcourse.getDiccodeId() > 0) {
                    num = downLoadVideoDao.findDownLoadNumByDiccodeIdOrCourseId(dcourse.getDiccodeId(), dcourse.getCourseId(), 0);
                } else {
                    num = downLoadVideoDao.findDownLoadNumByCourseId(dcourse.getCourseId(), 0);
                }
                if (num > 0) {
                    if (dcourse.getDiccodeId() > 0) {
                        size = downLoadVideoDao.findDownSize(dcourse.getDiccodeId(), 0);
                    }
                    size += SSXPathUtils.getVideoFileSize(mAppContext, String.valueOf(dcourse.getCourseId()));
                    cacheItemBenalist.add(new CacheItemBean(dcourse, null, false, 1, num, size));
                    // A diccode course registers both its diccode key and its course key. Reading
                    // a key back and putting it again keeps an earlier selection across reloads.
                    if (dcourse.getDiccodeId() > 0) {
                        if (checkmap.get(dcourse.getDiccodeId()) != null) {
                            checkmap.put(dcourse.getDiccodeId(), checkmap.get(dcourse.getDiccodeId()));
                        } else {
                            checkmap.put(dcourse.getDiccodeId(), false);
                        }
                    }
                    if (checkmap.get(dcourse.getCourseId()) != null) {
                        checkmap.put(dcourse.getCourseId(), checkmap.get(dcourse.getCourseId()));
                    } else {
                        checkmap.put(dcourse.getCourseId(), false);
                    }

                }
                // The total is summed over every course found, whether or not it got a row.
                cachefinsihNum = cachefinsihNum + num;
            }
        }
    }

    /**
     * Handles the back button, the banner (which opens the download manager), the edit toggle,
     * select-all and delete.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.action_bar_back) {
            finish();
        } else if (v.getId() == R.id.download_stop_rl_c) {
            Intent intent = new Intent(mAppContext, NewDownloadActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_bar_right) {
            // Leaving edit mode keeps the selections. The label is reset from is_select_all so it
            // still matches when edit mode is entered again.
            if (edit_ll.getVisibility() == View.VISIBLE) {
                edit_ll.setVisibility(View.GONE);
                if (!is_select_all) {
                    select_all.setText("全选");
                } else {
                    select_all.setText("取消");
                }
                tv_bar_right.setText("编辑");
            } else {
                edit_ll.setVisibility(View.VISIBLE);
                tv_bar_right.setText("完成");
            }
            // Redraws so getView shows or hides the checkbox on each row.
            cacheListAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.rl_select_all) {
            if (!is_select_all) {
                select_all.setText("取消");
                iv_allselected.setImageResource(R.drawable.dquancuan_13x);
                is_select_all = true;
                for (CacheItemBean cacheItemBena : cacheItemBenalist) {
                    cacheItemBena.setIsSelected(true);
                }
                // Every key in the map follows the select-all state, not only the keys of the rows
                // shown.
                for (Map.Entry<Integer, Boolean> entry : checkmap.entrySet()) {
                    Integer key = entry.getKey();
                    checkmap.put(key, true);
                }
            } else {
                select_all.setText("全选");
                iv_allselected.setImageResource(R.drawable.dquancuan_23x);
                is_select_all = false;
                for (CacheItemBean cacheItemBena : cacheItemBenalist) {
                    cacheItemBena.setIsSelected(false);
                }
                for (Map.Entry<Integer, Boolean> entry : checkmap.entrySet()) {
                    Integer key = entry.getKey();
                    checkmap.put(key, false);
                }
            }
            cacheListAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.rl_delete) {
            // Delete opens the confirm popup only when some key in checkmap is true; otherwise it
            // shows a toast.
            boolean isM = false;
            for (Map.Entry<Integer, Boolean> entry : checkmap.entrySet()) {
                if (entry.getValue()) {
                    isM = true;
                    break;
                }
            }
            if (isM) {
                openDialog();
            } else {
                MyToast.showToast(mAppContext, "没有数据可以删除", 0);
            }
        }
    }

    /**
     * Created by the first openDialog and then reused. Its listeners read the row list and the map
     * at the moment of the click.
     */
    private PopupWindow popDialog = null;

    /**
     * Each call toggles the popup: it dismisses the popup if it is showing, otherwise shows it
     * over rl_all.
     */
    private void openDialog() {
        if (popDialog == null) {
            View mPopDelete = LayoutInflater.from(mAppContext).inflate(R.layout.video_dialog_cacheactdelete, null);
            TextView pop_confirm_tv = mPopDelete.findViewById(R.id.pop_confirm_tv);
            TextView pop_concel_tv = mPopDelete.findViewById(R.id.pop_concel_tv);
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT for both width and height, so the popup
            // covers the whole window.
            popDialog = new PopupWindow(mPopDelete, -1, -1);
            pop_confirm_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popDialog.dismiss();
                }
            });
            // A click here dismisses the popup and deletes the files and records of every selected
            // course. It then reloads the list and updates the count, the edit button and the
            // empty view.
            pop_concel_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popDialog.dismiss();
                    for (CacheItemBean cItem : cacheItemBenalist) {
                        if (cItem.getDownLoadCourse() != null) {
                            if (cItem.getDownLoadCourse().getDiccodeId() > 0) {
                                // Uses the same key choice as elsewhere, so each selected course
                                // is deleted by its diccode id or by its course id.
                                if (checkmap.get(cItem.getDownLoadCourse().getDiccodeId())) {
                                    deleteFileAndDBbyDicId(cItem.getDownLoadCourse().getDiccodeId());
                                }
                            } else {
                                if (checkmap.get(cItem.getDownLoadCourse().getCourseId())) {
                                    deleteFileAndDBbyCourseId(cItem.getDownLoadCourse().getCourseId());
                                }
                            }
                        } else {
                            // A row without a course is looked up under key -1. It deletes the
                            // record for its downloadInfo videoId, once for each entry in
                            // queryAllDowninginfo(0), and any parse or delete exception is only
                            // printed.
                            if (checkmap.get(-1)) {
                                int stopdowncount = VideoDownloadUtils.queryAllDowninginfo(0).size();
                                for (int i = 0; i < stopdowncount; i++) {
                                    try {
                                        downLoadVideoDao.deleteOneById(Integer.valueOf(cItem.getDownloadInfo().getVideoId()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }

                        }

                    }
                    // Cleared before the reload, so getDownloadData recreates every key as false
                    // and nothing stays selected.
                    checkmap.clear();
                    getDownloadData();
                    cacheListAdapter.notifyDataSetChanged();
                    if (tv_title_downloaded_num != null) {
                        tv_title_downloaded_num.setText("已缓存（" + cachefinsihNum + "）");

                    }
                    // The empty view stays hidden while downloads are listed, even if no cached
                    // rows remain.
                    if (cacheItemBenalist.size() > 0 || VideoDownloadUtils.queryAllDowninginfo(0).size() > 0) {
                        tv_bar_right.setVisibility(View.VISIBLE);
                        no_video_cache_ll.setVisibility(View.GONE);
                    } else {
                        tv_bar_right.setVisibility(View.GONE);
                        no_video_cache_ll.setVisibility(View.VISIBLE);
                    }

                    MyToast.showToast(mAppContext, "删除完毕", 0);
                }
            });
        }
        if (popDialog.isShowing()) {
            popDialog.dismiss();
        } else {
            popDialog.showAtLocation((View) findViewById(R.id.rl_all), Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * Deletes each video file of the course and its video row, then the course row. Then, for each
     * lecture note that has a saved path, it deletes the file and then the record. Notes with an
     * empty path are skipped and keep their records.
     */
    private void deleteFileAndDBbyCourseId(int courseId) {
        List<DownLoadVideo> downLoadVideoList = downLoadVideoDao.findAllDownLoadByCousrseId(courseId);
        for (DownLoadVideo downLoadVideo : downLoadVideoList) {
            String videoFilePath = downLoadVideo.getFilePath();
            FileUtils.deleteOneFile(videoFilePath);
            Log.e("NewCacheActivity", " deleteFileAndDBbyCourseId videoFilePath:" + videoFilePath + " videoId:" + downLoadVideo.getId());
            // The record is removed by its duia id, not by the id printed in the log above.
            downLoadVideoDao.deleteOneById(downLoadVideo.getDuiaId());
        }
        downLoadCourseDao.deletebyCourseId(courseId);
        List<LectureNotes> lectureNotesByCourseId = ChapterLectureDao.getInstence().getLectureNotesByCourseId(mAppContext, courseId);
        for (LectureNotes lectureNotes : lectureNotesByCourseId) {
            String courselectureFilePath = lectureNotes.getSavePath();
            if(TextUtils.isEmpty(courselectureFilePath)){
                continue;
            }
            FileUtils.deleteOneFile(courselectureFilePath);
            Log.e("NewCacheActivity", " deleteFileAndDBbyCourseId lectureFilePath:" + courselectureFilePath + " 讲义id:" + lectureNotes.getId());
            ChapterLectureDao.getInstence().delSaveLectureNotes(mAppContext, lectureNotes);
        }
    }

    /**
     * Same steps as deleteFileAndDBbyCourseId, but the videos and the course row are found by
     * diccode id, and the diccode id is also what is passed to getLectureNotesByCourseId.
     */
    private void deleteFileAndDBbyDicId(int diccodeId) {
        List<DownLoadVideo> downLoadVideoList = downLoadVideoDao.findAllDownLoad(diccodeId);
        for (DownLoadVideo downLoadVideo : downLoadVideoList) {
            String videoFilePath = downLoadVideo.getFilePath();
            Log.e("NewCacheActivity", " deleteFileAndDBbyDicId videoFilePath:" + videoFilePath + " videoId:" + downLoadVideo.getId());
            FileUtils.deleteOneFile(videoFilePath);
            downLoadVideoDao.deleteOneById(downLoadVideo.getDuiaId());
        }
        downLoadCourseDao.deletebyDiccodeId(diccodeId);
        List<LectureNotes> lectureNotesByCourseId = ChapterLectureDao.getInstence().getLectureNotesByCourseId(mAppContext, diccodeId);
        for (LectureNotes lectureNotes : lectureNotesByCourseId) {
            String courselectureFilePath = lectureNotes.getSavePath();
            if(TextUtils.isEmpty(courselectureFilePath)){
                continue;
            }
            FileUtils.deleteOneFile(courselectureFilePath);
            Log.e("NewCacheActivity", " deleteFileAndDBbyDicId lectureFilePath:" + courselectureFilePath + " 讲义id:" + lectureNotes.getId());
            ChapterLectureDao.getInstence().delSaveLectureNotes(mAppContext, lectureNotes);
        }
    }

    /**
     * Row model for the list. type feeds getItemViewType and must stay below getViewTypeCount,
     * which is 2; getDownloadData always uses 1. num is the video count and size is the total
     * passed to formatSizeNum.
     */
    public class CacheItemBean {
        private DownLoadCourse downLoadCourse;
        private DownloadInfoBean downloadInfo;
        private boolean isSelected = false;
        private int type;
        private int num;
        private double size;

        public CacheItemBean(DownLoadCourse downLoadCourse, DownloadInfoBean downloadInfo, boolean isSelected, int type, int num, double size) {
            this.downLoadCourse = downLoadCourse;
            this.downloadInfo = downloadInfo;
            this.isSelected = isSelected;
            this.type = type;
            this.num = num;
            this.size = size;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setIsSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public DownLoadCourse getDownLoadCourse() {
            return downLoadCourse;
        }

        public void setDownLoadCourse(DownLoadCourse downLoadCourse) {
            this.downLoadCourse = downLoadCourse;
        }

        public DownloadInfoBean getDownloadInfo() {
            return downloadInfo;
        }

        public void setDownloadInfo(DownloadInfoBean downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public double getSize() {
            return size;
        }

        public void setSize(double size) {
            this.size = size;
        }
    }


    /**
     * Holds a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    public class CacheItemViewHolder {
        public SimpleDraweeView iv_cahcelv_itemImage;
        public ImageView iv_cahcelv_itemSelect;
        public TextView tv_cachelv_title;
        public TextView tv_cachelv_number;
        public TextView tv_cachelv_size;
        public RelativeLayout download_stop_rl;
    }


    private class CacheListAdapter extends BaseAdapter {
        private final Context mContext;
        private final LayoutInflater mInflater;

        private CacheListAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Also enables or disables the select-all and delete bars, so every notifyDataSetChanged
         * keeps them in step with whether any rows exist.
         */
        @Override
        public int getCount() {
            if (cacheItemBenalist.size() == 0) {
                rl_select_all.setClickable(false);
                rl_delete.setClickable(false);
            } else {
                rl_select_all.setClickable(true);
                rl_delete.setClickable(true);
            }
            return cacheItemBenalist.size();
        }

        @Override
        public Object getItem(int position) {
            return cacheItemBenalist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Two types are declared because CacheItemBean.type is 1, and ListView requires each type
         * to lie between 0 and this count minus one.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return cacheItemBenalist.get(position).getType();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CacheItemViewHolder holder;
            View view;
            // Inflates only when no recycled view is given, and stores the holder in the tag for
            // reuse.
            if (convertView == null) {
                view = mInflater.inflate(R.layout.video_item_cachelv, null);
                holder = new CacheItemViewHolder();
                holder.iv_cahcelv_itemSelect = view.findViewById(R.id.iv_cahcelv_itemSelect);
                holder.tv_cachelv_title = view.findViewById(R.id.tv_cachelv_title);
                holder.tv_cachelv_size = view.findViewById(R.id.tv_cachelv_size);
                holder.tv_cachelv_number = view.findViewById(R.id.tv_cachelv_number);
                holder.download_stop_rl = view.findViewById(R.id.download_stop_rl);
                holder.iv_cahcelv_itemImage = view.findViewById(R.id.iv_cahcelv_itemImage);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (CacheItemViewHolder) view.getTag();
            }
            // The checkbox image comes from checkmap, not from CacheItemBean.isSelected, so the
            // map decides what is drawn.
            if (edit_ll.getVisibility() == View.VISIBLE) {
                if (cacheItemBenalist.get(position).getDownLoadCourse().getDiccodeId() > 0) {
                    if (checkmap.get(cacheItemBenalist.get(position).getDownLoadCourse().getDiccodeId())) {
                        holder.iv_cahcelv_itemSelect.setImageResource(R.drawable.kchc_1_3x);
                    } else {
                        holder.iv_cahcelv_itemSelect.setImageResource(R.drawable.kchc_2_3x);
                    }
                } else {
                    if (checkmap.get(cacheItemBenalist.get(position).getDownLoadCourse().getCourseId())) {
                        holder.iv_cahcelv_itemSelect.setImageResource(R.drawable.kchc_1_3x);
                    } else {
                        holder.iv_cahcelv_itemSelect.setImageResource(R.drawable.kchc_2_3x);
                    }
                }
                holder.iv_cahcelv_itemSelect.setVisibility(View.VISIBLE);
            } else {
                holder.iv_cahcelv_itemSelect.setVisibility(View.GONE);
            }
            holder.tv_cachelv_title.setText(cacheItemBenalist.get(position).getDownLoadCourse().getDiccodeName());
            holder.tv_cachelv_number.setText("已缓存" + cacheItemBenalist.get(position).getNum() + "节");
            String size = formatSizeNum(cacheItemBenalist.get(position).getSize());
            holder.tv_cachelv_size.setText(size);
            String litimg = "";
            // When appUrlType is 1, a non-empty picture path gets a leading slash if it lacks one
            // and the image host as prefix, then it is cleaned. Otherwise the stored value is
            // cleaned as it is.
            if(VideoConstans.appUrlType==1){
                litimg = cacheItemBenalist.get(position).getDownLoadCourse().getPicpath();
                if(!TextUtils.isEmpty(litimg)){
                    if(!litimg.startsWith("/")){
                        litimg = "/"+litimg;
                    }
                    litimg = "http://images.example"+litimg;
                    litimg = StringUtil.getStringReplaceCN(litimg);
                }
            }else{
                litimg = StringUtil.getStringReplaceCN(cacheItemBenalist.get(position).getDownLoadCourse().getPicpath());
            }
            // An empty URL falls back to the placeholder. Otherwise Fresco loads the image
            // center-cropped, sized by the view's current width and height, which are 0 before
            // layout.
            if (!TextUtils.isEmpty(litimg)) {
                Uri litimgUri = Uri.parse(litimg);
                FrescoUtil.loadNetImageByWH(mAppContext, holder.iv_cahcelv_itemImage, litimgUri, holder.iv_cahcelv_itemImage.getWidth(), holder.iv_cahcelv_itemImage.getHeight(), null, placeholderDrawable, false, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, null);
            } else {
                holder.iv_cahcelv_itemImage.setImageDrawable(placeholderDrawable);
            }
            return view;
        }
    }

    /**
     * Formats a row size. Values up to 1024 print with MB, and larger ones are divided by 1024 and
     * print with GB. For example, 512 gives 512.00MB, 1536 gives 1.50GB and 0 gives 0MB.
     */
    private String formatSizeNum(double byteB) {
        String sizeX = "";
        if (byteB == 0) {
            sizeX = "0MB";
            return sizeX;
        }
        if (byteB > 1024) {
            sizeX = new DecimalFormat("0.00").format(byteB / 1024.0) + "GB";
        } else {
            sizeX = new DecimalFormat("0.00").format(byteB) + "MB";
        }
        return sizeX;
    }

    /**
     * On a background thread, matches each video record against its file. A missing file with
     * state "true" is set to "1", and an existing file with state "1" is set back to "true".
     */
    private void initDownloadInterface() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                List<DownLoadVideo> downInfoList = downLoadVideoDao.findAll();
                for (DownLoadVideo downLoadVideo : downInfoList) {
                    String videofilePath = downLoadVideo.getFilePath();
                    File videoFile = new File(videofilePath);
                    if (!videoFile.exists()) {
                        if (downLoadVideo.getDownloadState().equals("true")) {
                            downLoadVideoDao.changeStateById(downLoadVideo.getDuiaId(), "1");
                        }
                    }
                    if (videoFile.exists()) {
                        if (downLoadVideo.getDownloadState().equals("1")) {
                            downLoadVideoDao.changeStateById(downLoadVideo.getDuiaId(), "true");
                        }
                    }
                }

            }
        }).start();

    }

    @Override
    protected void onDestroy() {
        // Removing all callbacks stops the 1000 ms poll and any pending 1500 ms refresh once the
        // activity is gone.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        placeholderDrawable = null;
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, where views may be updated. It reloads the rows at once and
     * rebuilds the banner 1500 ms later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionEventeinfo(DownloadFinishEvent event) {
        Log.e("newcache", "finish");
        getDownloadData();
        cacheListAdapter.notifyDataSetChanged();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateDownloadingData();
            }
        }, 1500);
    }

    /**
     * Each return to the screen starts the banner poll and reloads all data. It then sets the edit
     * button and the empty view, and starts the state check that runs in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        handler.sendEmptyMessage(500);
        VideoDownloadUtils.getInstance();
        initDB();
        if (cacheItemBenalist.size() > 0) {
            tv_bar_right.setVisibility(View.VISIBLE);
            no_video_cache_ll.setVisibility(View.GONE);
        } else {
            tv_bar_right.setVisibility(View.GONE);

            DownloadInfoBean downloadInfo = VideoDownloadUtils.queryDownloding();
            if (downloadInfo != null) {
                no_video_cache_ll.setVisibility(View.GONE);
            } else {
                no_video_cache_ll.setVisibility(View.VISIBLE);

            }
        }
        initDownloadInterface();
    }
}
