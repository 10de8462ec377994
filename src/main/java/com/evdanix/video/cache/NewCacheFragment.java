/*
 * Lists locally cached courses, one row for each course that has at least one downloaded or partly
 * downloaded video, and lets the user select rows and delete their video files, lecture-note files
 * and database records. Each resume rebuilds the rows from the course and video DAOs, then toggles
 * the empty-state layout and the host's right bar. The same resume starts a background thread that
 * lines up each video record's stored state with whether its file exists. Selection lives in two
 * places: a flag on each CacheItemBean, and checkmap, keyed by diccode id when it is positive and
 * otherwise by course id. The adapter reads checkmap to draw check icons, and deletion reads it to
 * choose rows. When edit_ll is visible or isShowSelectImg is set, item clicks toggle selection
 * instead of calling IJumpListener.
 */
package com.evdanix.video.cache;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.video.R;
import com.evdanix.video.api.VideoConstans;
import com.evdanix.video.base.BaseFragment;
import com.evdanix.video.bean.DownLoadCourse;
import com.evdanix.video.bean.DownLoadVideo;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.bean.LectureNotes;
import com.evdanix.video.db.ChapterLectureDao;
import com.evdanix.video.db.DownLoadCourseDao;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.rxdownload.utils.VideoDownloadUtils;
import com.evdanix.video.utils.FileUtils;
import com.evdanix.video.utils.FrescoUtil;
import com.evdanix.video.utils.MyToast;
import com.evdanix.video.utils.SDcardUtil;
import com.evdanix.video.utils.SSXPathUtils;
import com.evdanix.video.utils.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.DownloadEvent;

import com.facebook.drawee.drawable.ScalingUtils;

public class NewCacheFragment extends BaseFragment {
    private static final String TAG = "NewCacheActivity";
    /**
     * Set by the select-all actions and by item clicks that leave every row in the same state.
     * getCount reads it to choose the bottom bar's all-selected icon.
     */
    private boolean is_select_all = false;//是否选中全部
    /**
     * Filled once in initResources from SDcardUtil.
     */
    public boolean hasExtSDCard = false;
    private IJumpListener jumpListener;//activity跳转实现接口
    private TextView select_all, delete; //delete编辑底部的下面的全选和删除
    private ImageView iv_allselected;//编辑底部全选的图标
    private RelativeLayout rl_select_all, rl_delete,rl_all;
    private LinearLayout edit_ll,no_video_cache_ll;//编辑item的布局(展示与否),没有视频的布局
    private ListView lv_newcache;
    private List<DownLoadCourse> courseList;
    private List<CacheItemBean> cacheItemBenalist;
    private CacheListAdapter cacheListAdapter;
    private DownLoadCourseDao downLoadCourseDao;
    private DownLoadVideoDao downLoadVideoDao;
    /**
     * Keys are diccode ids or course ids. A course with a positive diccode id gets entries under
     * both keys, so the map can hold more entries than there are rows. Select-all and the delete
     * check walk every entry, not only the rows.
     */
    private HashMap<Integer, Boolean> checkmap = new HashMap<>();
    private Context mAppContext;
    private Drawable drawable;
    /**
     * Typed with the callback interface declared in NewHasCacheFragment, not the IHasCacheCallBack
     * declared at the end of this class.
     */
    private NewHasCacheFragment.IHasCacheCallBack callBack;
    /**
     * Replaced by a new PopupWindow on every openDialog call.
     */
    private PopupWindow popDialog=null;
    /**
     * When true, rows show check icons and clicks toggle selection even while edit_ll is hidden.
     */
    public boolean isShowSelectImg;//是否   显示选中图片（记录从fragment进入activity的时候 就 是否显示）
    @Override
    public int setContentLayout() {
        return R.layout.video_fragment_newcache;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        rl_all= (RelativeLayout) view.findViewById(R.id.rl_all);
        edit_ll = (LinearLayout) view.findViewById(R.id.edit_ll);
        select_all = (TextView) view.findViewById(R.id.select_all);
        delete = (TextView) view.findViewById(R.id.delete);
        iv_allselected = (ImageView) view.findViewById(R.id.iv_allselected);
        rl_select_all = (RelativeLayout) view.findViewById(R.id.rl_select_all);
        rl_delete = (RelativeLayout) view.findViewById(R.id.rl_delete);
        lv_newcache = (ListView) view.findViewById(R.id.lv_newcache);
        no_video_cache_ll = (LinearLayout) view.findViewById(R.id.no_video_cache_ll);
    }

    @Override
    public void initResources() {
        // Holds the hosting Activity returned by getActivity(). It is used for the DAOs, the
        // inflater and the toasts.
        mAppContext = getActivity();
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        hasExtSDCard = SDcardUtil.isSDCardExsit(mAppContext);
        // initDB has a null check on the adapter, which covers the case where the adapter has not
        // been created yet.
        initDB();
    }

    /**
     * Builds new DAOs and a new list on every call. This works because the adapter reads the
     * cacheItemBenalist field directly, so notifyDataSetChanged sees the replacement list.
     */
    private void initDB() {
        downLoadCourseDao = new DownLoadCourseDao(mAppContext);
        downLoadVideoDao = new DownLoadVideoDao(mAppContext);

        cacheItemBenalist = new ArrayList<>();

        getDownloadData();
        if (cacheListAdapter != null) {
            cacheListAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume makes rows disappear for courses whose videos were removed
        // while the fragment was hidden.
        initDB();
        if (cacheItemBenalist.size() > 0) {
            if (callBack!=null){
                callBack.isShowRightbar(true);
            }
            no_video_cache_ll.setVisibility(View.GONE);
        } else {
            if (callBack!=null){
                callBack.isShowRightbar(false);
            }
            // With no finished rows, the empty-state layout stays hidden while VideoDownloadUtils
            // still reports downloads in progress.
            if (VideoDownloadUtils.queryAllDowninginfo().size() > 0) { //有正在下载的视频
                no_video_cache_ll.setVisibility(View.GONE);
            } else {
                no_video_cache_ll.setVisibility(View.VISIBLE);
            }
        }
        // Runs on its own thread, so the rows loaded by initDB above are built before this state
        // repair finishes.
        initDownloadInterface();
    }

    @Override
    public void initOpration() {
        // Passed to FrescoUtil in getView as the image drawable for each row.
        drawable = getResources().getDrawable(R.drawable.ssx_video);
        cacheListAdapter = new CacheListAdapter(mAppContext);
        lv_newcache.setAdapter(cacheListAdapter);
        lv_newcache.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                //编辑模式中 与fragment进入activity
                if (edit_ll.getVisibility() == View.VISIBLE || isShowSelectImg) {//编辑状态或者activity状态
                    if (cacheItemBenalist.get(position).isSelected()) {
                        cacheItemBenalist.get(position).setIsSelected(false);
                    } else {
                        cacheItemBenalist.get(position).setIsSelected(true);
                    }
                    // Uses the same key rule as getDownloadData. That method puts a key for every
                    // row it adds, so this lookup finds a Boolean to unbox.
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

                    //全选与取消全选
                    int i = 0;
                    // Each row whose entry is true adds 1 and each other row takes 1 away. With 3
                    // rows all true, i = 3; with all false, i = -3; with two true and one false, i = 1.
                    for (CacheItemBean cacheItemBean : cacheItemBenalist) {
                        DownLoadCourse course = cacheItemBean.getDownLoadCourse();
                        Boolean checked = checkmap.get(course.getDiccodeId() > 0 ? course.getDiccodeId() : course.getCourseId());
                        if (checked != null && checked) {
                            i++;
                        } else {
                            i--;
                        }
                    }
                    // Only a click that leaves every row selected, or every row cleared, changes
                    // the whole bar. For 4 rows: 4 true gives i = 4, which equals getCount(), so
                    // the cancel label is shown. 4 false gives i = -4, so the select-all state is
                    // restored. Any mix falls to the else branch.
                    if ((i > 0 && i == cacheListAdapter.getCount()) || (i < 0 && Math.abs(i) == cacheListAdapter.getCount())) {
                        if (i > 0) {
                            select_all.setText("取消");
                            iv_allselected.setImageResource(R.drawable.dquancuan_13x);
                            is_select_all = true;
                            for (CacheItemBean cacheItemBean : cacheItemBenalist) {
                                cacheItemBean.setIsSelected(true);
                            }
                            // Also marks the second key of diccode courses, and any leftover keys,
                            // so the delete check and the icons agree.
                            for (Map.Entry<Integer, Boolean> entry : checkmap.entrySet()) {

                                int k = (int) entry.getKey();
                                checkmap.put(k, true);
                            }
                        } else {
                            select_all.setText("全选");
                            iv_allselected.setImageResource(R.drawable.dquancuan_23x);
                            is_select_all = false;
                            for (CacheItemBean cacheItemBean : cacheItemBenalist) {
                                cacheItemBean.setIsSelected(false);
                            }
                            for (Map.Entry<Integer, Boolean> entry : checkmap.entrySet()) {
                                int k = (int) entry.getKey();
                                checkmap.put(k, false);
                            }
                        }
                    } else {
                        // A mixed selection always resets the bar to its select-all label, even if
                        // it showed cancel before this click.
                        select_all.setText("全选");
                        iv_allselected.setImageResource(R.drawable.dquancuan_23x);
                        is_select_all = false;
                    }
                    cacheListAdapter.notifyDataSetChanged();
                } else {//fragment正常模式
                    // In normal mode, a click with no listener set does nothing. Otherwise the
                    // row's diccode, course and SKU ids are forwarded.
                    if (jumpListener != null) {
                        jumpListener.jump(cacheItemBenalist.get(position).getDownLoadCourse().getDiccodeId(),
                                cacheItemBenalist.get(position).getDownLoadCourse().getCourseId(),
                                cacheItemBenalist.get(position).getDownLoadCourse().getSkuId());
                    }
                }
            }
        });
    }

    /**
     * Rebuilds cacheItemBenalist from every stored course. It counts each course's video records,
     * finished or not, by diccode id together with course id when the diccode id is positive,
     * otherwise by course id alone. Courses with a zero count get no row and no new map key.
     */
    private void getDownloadData() {
        cacheItemBenalist.clear();

        courseList = downLoadCourseDao.findAll();
        if (courseList != null && courseList.size() > 0) {
            Log.e(TAG, " getDownloadData courseList size:" + courseList.size());
            int num = 0;//课程当中保存的视屏数
            for (DownLoadCourse downLoadCourse : courseList) {
                double size = 0.00;
                //获取课程当中保存的视屏信息，因为包含已下载的 和 没有下载完的所以我们包括已下载和没有下载完的
                if (downLoadCourse.getDiccodeId() > 0) {
                    num = downLoadVideoDao.findDownLoadNumByDiccodeIdOrCourseId(downLoadCourse.getDiccodeId(), downLoadCourse.getCourseId());
                } else {
                    num = downLoadVideoDao.findDownLoadNumByCourseId(downLoadCourse.getCourseId());
                }
                if (num > 0) {
                    if (downLoadCourse.getDiccodeId() > 0) {
                        size = downLoadVideoDao.findDownSize(downLoadCourse.getDiccodeId());
                    }

                    // Size is the DAO's stored size for the diccode id plus the size of the course
                    // id's video files. For a course with no diccode id, it starts from 0.00, so
                    // only the file size counts. formatSizeNum later shows this value in MB or GB.
                    size += SSXPathUtils.getVideoFileSize(mAppContext, String.valueOf(downLoadCourse.getCourseId()));

                    // Every row built here has type 1, no download info, and starts unselected.
                    cacheItemBenalist.add(new CacheItemBean(downLoadCourse, null, false, 1, num, size));

                    if (downLoadCourse.getDiccodeId() > 0) {
                        // Existing selections survive a reload, so a resume does not clear the
                        // user's choices. New ids start as false.
                        if (checkmap.get(downLoadCourse.getDiccodeId()) != null) {
                            checkmap.put(downLoadCourse.getDiccodeId(), checkmap.get(downLoadCourse.getDiccodeId()));
                        } else {
                            checkmap.put(downLoadCourse.getDiccodeId(), false);
                        }
                    }
                    if (checkmap.get(downLoadCourse.getCourseId()) != null) {
                        checkmap.put(downLoadCourse.getCourseId(), checkmap.get(downLoadCourse.getCourseId()));
                    } else {
                        checkmap.put(downLoadCourse.getCourseId(), false);
                    }
                }
            }
        }
    }

    @Subscribe
    public void onEvent(DownloadEvent event) {
        throw null;
    }

    @Override
    public void initListener() {
    }

    /**
     * The select-all branch does the same as selectAllVideo. The delete branch does the same as
     * deleteVideo, but toasts through mAppContext.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_select_all) {
            if (!is_select_all) {
                select_all.setText("取消");
                iv_allselected.setImageResource(R.drawable.dquancuan_13x);
                is_select_all = true;
                for (CacheItemBean cacheItemBean : cacheItemBenalist) {
                    cacheItemBean.setIsSelected(true);
                }
                for (Map.Entry<Integer, Boolean> entry : checkmap.entrySet()) {
                    int k = (int) entry.getKey();
                    checkmap.put(k, true);
                }
            } else {
                select_all.setText("全选");
                iv_allselected.setImageResource(R.drawable.dquancuan_23x);
                is_select_all = false;
                for (CacheItemBean cacheItemBean : cacheItemBenalist) {
                    cacheItemBean.setIsSelected(false);
                }
                for (Map.Entry<Integer, Boolean> entry : checkmap.entrySet()) {
                    int k = (int) entry.getKey();
                    checkmap.put(k, false);
                }
            }
            cacheListAdapter.notifyDataSetChanged();

        } else if (v.getId() == R.id.rl_delete) {
            // The confirmation popup opens only if at least one checkmap entry is true. Otherwise
            // a toast is shown.
            boolean iscantinue = false;
            for (Map.Entry<Integer, Boolean> entry : checkmap.entrySet()) {
                if (entry.getValue()) {
                    iscantinue = true;
                    break;
                }
            }
            if (iscantinue) {
                openDialog();
            } else {
                MyToast.showToast(mAppContext, "没有数据可以删除", Toast.LENGTH_SHORT);
            }

        }
    }
    /**
     * Per the existing comments, "true" marks a finished video and "1" marks one downloading or
     * waiting. A finished record whose file is gone is set back to "1". A "1" record whose file
     * exists is promoted to "true". Records in any other state are left alone.
     */
    private void initDownloadInterface() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<DownLoadVideo> allDownLoads = downLoadVideoDao.findAll();
                for (DownLoadVideo downLoadVideo : allDownLoads) {
                    String videoFilePath = downLoadVideo.getFilePath();
                    File file = new File(videoFilePath);
                    if (!file.exists()) {//文件不存在
                        if (downLoadVideo.getDownloadState().equals("true")) {//状态为下载完成状态
                            downLoadVideoDao.changeStateById(downLoadVideo.getDuiaId(), "1");//改为下载中
                        }
                    }
                    if (file.exists()) {
                        if (downLoadVideo.getDownloadState().equals("1")) {//状态为下载中或者等待
                            downLoadVideoDao.changeStateById(downLoadVideo.getDuiaId(), "true");//改为下载完成状态
                        }
                    }
                }
            }
        }).start();

    }

    /**
     * Public entry point for the host. It toggles between selecting and clearing every row based
     * on is_select_all, then redraws.
     */
    public void selectAllVideo() {
        if (!is_select_all) {
            select_all.setText("取消");
            iv_allselected.setImageResource(R.drawable.dquancuan_13x);
            is_select_all = true;
            for (CacheItemBean cacheItemBean : cacheItemBenalist) {
                cacheItemBean.setIsSelected(true);
            }
            for (Map.Entry<Integer, Boolean> entry : checkmap.entrySet()) {
                int k = (int) entry.getKey();
                checkmap.put(k, true);
            }
        } else {
            select_all.setText("全选");
            iv_allselected.setImageResource(R.drawable.dquancuan_23x);
            is_select_all = false;
            for (CacheItemBean cacheItemBean : cacheItemBenalist) {
                cacheItemBean.setIsSelected(false);
            }
            for (Map.Entry<Integer, Boolean> entry : checkmap.entrySet()) {
                int k = (int) entry.getKey();
                checkmap.put(k, false);
            }
        }
        cacheListAdapter.notifyDataSetChanged();
    }

    /**
     * Public delete entry point for the host. It gives the same result as the rl_delete click, but
     * toasts through getActivity().
     */
    public void deleteVideo() {
        boolean iscantinue = false;
        for (Map.Entry<Integer, Boolean> entry : checkmap.entrySet()) {
            if (entry.getValue()) {
                iscantinue = true;
                break;
            }
        }
        if (iscantinue) {
            openDialog();
        } else {
            MyToast.showToast(getActivity(), "没有数据可以删除", Toast.LENGTH_SHORT);
        }

    }

    /**
     * Opens a full-screen popup at the top-left of rl_all. The view with id pop_confirm_tv only
     * dismisses the popup; the deletion runs from pop_concel_tv's listener.
     */
    private void openDialog(){

        View view = LayoutInflater.from(mAppContext).inflate(R.layout.video_dialog_cacheactdelete, null);
        TextView pop_confirm_tv = (TextView) view.findViewById(R.id.pop_confirm_tv);
        TextView pop_concel_tv = (TextView) view.findViewById(R.id.pop_concel_tv);
        popDialog = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        popDialog.showAtLocation(rl_all, Gravity.NO_GRAVITY, 0, 0);

        pop_confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popDialog.dismiss();
            }
        });
        pop_concel_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popDialog.dismiss();

                // Rows with a course are deleted by diccode id when it is positive, otherwise by
                // course id, whichever key is true. Rows without a course read the -1 key and
                // remove their download info's video id, once for each download in progress.
                for (CacheItemBean cacheItemBean : cacheItemBenalist) {
                    //获取课程兵删除id
                    if (cacheItemBean.getDownLoadCourse() != null) {
                        if (cacheItemBean.getDownLoadCourse().getDiccodeId() > 0) {
                            if (checkmap.get(cacheItemBean.getDownLoadCourse().getDiccodeId())) {
                                deleteFileAndDBbyDicId(cacheItemBean.getDownLoadCourse().getDiccodeId());
                            }
                        } else {
                            if (checkmap.get(cacheItemBean.getDownLoadCourse().getCourseId())) {
                                deleteFileAndDBbyCourseId(cacheItemBean.getDownLoadCourse().getCourseId());
                            }
                        }
                    } else {//正在等待下载或者正在下载的视屏，编辑后进行的删除数据
                        if (checkmap.get(-1)) {
                            int downloadingSize = VideoDownloadUtils.queryAllDowninginfo().size();
                            for (int i = 0; i < downloadingSize; i++) {
                                try {
                                    downLoadVideoDao.deleteOneById(Integer.parseInt(cacheItemBean.getDownloadInfo().getVideoId()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // Clearing before getDownloadData rebuilds the map with only surviving ids, all
                // set to false, so deleted ids do not linger as selected.
                checkmap.clear();
                getDownloadData();//获取改变后的数据
                cacheListAdapter.notifyDataSetChanged();
                // Unlike onResume, downloads in progress also turn on the right bar here, not only
                // finished rows.
                if (cacheItemBenalist.size() > 0 || VideoDownloadUtils.queryAllDowninginfo().size() > 0) {
                    if (callBack!=null){
                        callBack.isShowRightbar(true);
                    }
                    no_video_cache_ll.setVisibility(View.GONE);
                } else {
                    if (callBack!=null){
                        callBack.isShowRightbar(false);
                    }
                    no_video_cache_ll.setVisibility(View.VISIBLE);
                }
                MyToast.showToast(mAppContext, "删除完毕", Toast.LENGTH_SHORT);

            }
        });
    }


    /**
     * Removes, in order: each video file and its record for the diccode id, then the course
     * record, then every lecture-note file and record. The notes are looked up by passing the
     * diccode id as the course id argument.
     */
    private void deleteFileAndDBbyDicId(int diccodeId) {
        //删除视频数据文件
        List<DownLoadVideo> downLoadVideos = downLoadVideoDao.findAllDownLoad(diccodeId);
        for (DownLoadVideo downLoadVideo : downLoadVideos) {
            String videoFilePath = downLoadVideo.getFilePath();
            Log.e(TAG, " deleteFileAndDBbyDicId videoFilePath:" + videoFilePath + " " + "videoId:" + downLoadVideo.getId());
            FileUtils.deleteOneFile(videoFilePath);
            downLoadVideoDao.deleteOneById(downLoadVideo.getDuiaId());
        }

        //删除课程数据库
        downLoadCourseDao.deletebyDiccodeId(diccodeId);
        //删除讲义文件
        List<LectureNotes> lectureNotesByLittleClassId = ChapterLectureDao.getInstence().getLectureNotesByCourseId(mAppContext, diccodeId);
        for (LectureNotes lectureNotes : lectureNotesByLittleClassId) {
            String lectureFilePath = lectureNotes.getSavePath();
            // Notes without a save path are skipped entirely, so their database records are kept.
            if (TextUtils.isEmpty(lectureFilePath))
                continue;
            FileUtils.deleteOneFile(lectureFilePath);
            Log.e(TAG, " deleteFileAndDBbyDicId lectureFilePath:" + lectureFilePath + " 讲义id:" + lectureNotes.getId());
            //删除讲义数据库
            ChapterLectureDao.getInstence().delSaveLectureNotes(mAppContext, lectureNotes);
        }
    }

    /**
     * The parameter receives a course id from openDialog. It drives the video, course and
     * lecture-note lookups in the same order as deleteFileAndDBbyDicId.
     */
    private void deleteFileAndDBbyCourseId(int lectureId) {
        //删除课节数据文件
        List<DownLoadVideo> downLoadVideos = downLoadVideoDao.findAllDownLoadByCousrseId(lectureId);
        for (DownLoadVideo downLoadVideo : downLoadVideos) {
            String videoFilePath = downLoadVideo.getFilePath();
            FileUtils.deleteOneFile(videoFilePath);
            Log.e(TAG, " deleteFileAndDBbyCourseId videoFilePath:" + videoFilePath + " " + "videoId:" + downLoadVideo.getId());
            downLoadVideoDao.deleteOneById(downLoadVideo.getDuiaId());
        }
        //删除课程数据库
        downLoadCourseDao.deletebyCourseId(lectureId);
        //删除讲义文件
        List<LectureNotes> lectureNotesByLittleClassId = ChapterLectureDao.getInstence().getLectureNotesByCourseId(mAppContext, lectureId);
        for (LectureNotes lectureNotes : lectureNotesByLittleClassId) {
            String lectureFilePath = lectureNotes.getSavePath();
            if (TextUtils.isEmpty(lectureFilePath))
                continue;
            FileUtils.deleteOneFile(lectureFilePath);
            Log.e(TAG, " deleteFileAndDBbyCourseId lectureFilePath:" + lectureFilePath + " 讲义id:" + lectureNotes.getId());
            //删除讲义数据库
            ChapterLectureDao.getInstence().delSaveLectureNotes(mAppContext, lectureNotes);
        }
    }

    /**
     * Unregisters before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        drawable = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * One list row. type is returned as the adapter's view type, num is the video count shown as
     * "cached N lessons", and size is the value passed to formatSizeNum.
     */
    public class CacheItemBean {
        private DownLoadCourse downLoadCourse;
        private DownloadInfoBean downloadInfo;
        private boolean isSelected = false;
        private int type;//条目类型，type = 1 是已经下载完成的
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

        public DownloadInfoBean getDownloadInfo() {
            return downloadInfo;
        }

        public void setDownloadInfo(DownloadInfoBean downloadInfo) {
            this.downloadInfo = downloadInfo;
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

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public double getSize() {
            return size;
        }

        public void setSize(double size) {
            this.size = size;
        }
    }


    private class CacheListAdapter extends BaseAdapter {

        private final LayoutInflater mInflater;
        private final Context mContext;

        /**
         * Two view types allow type values 0 and 1. Rows from getDownloadData always use 1.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return cacheItemBenalist.get(position).getType();
        }

        private CacheListAdapter(Context context) {
            this.mContext = context;
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Every time the ListView asks for the count, this also updates the bottom bar. An empty
         * list makes select-all and delete unclickable and shows the unselected icon. So
         * notifyDataSetChanged keeps the bar in sync.
         */
        @Override
        public int getCount() {
            if (cacheItemBenalist.size() == 0) {
                rl_select_all.setClickable(false);
                rl_delete.setClickable(false);
                iv_allselected.setImageResource(R.drawable.dquancuan_23x);
            } else {
                rl_select_all.setClickable(true);
                rl_delete.setClickable(true);
                if (is_select_all) {
                    iv_allselected.setImageResource(R.drawable.dquancuan_13x);
                } else {
                    iv_allselected.setImageResource(R.drawable.dquancuan_23x);
                }
            }
            return cacheItemBenalist.size();
        }


        @Override
        public Object getItem(int i) {
            return cacheItemBenalist.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Uses the position as the id, so ids are not stable across reloads.
            return i;
        }

        /**
         * Reuses convertView through the CacheItemViewHolder tag. Check icons appear only in edit
         * or selection mode, and are chosen with the same key rule as checkmap.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            CacheItemViewHolder itemViewHolder;
            if (null == convertView) {
                convertView = mInflater.inflate(R.layout.video_item_cachelv, null);
                itemViewHolder = new CacheItemViewHolder();
                itemViewHolder.iv_cahcelv_itemSelect = (ImageView) convertView.findViewById(R.id.iv_cahcelv_itemSelect);
                itemViewHolder.tv_cachelv_title = (TextView) convertView.findViewById(R.id.tv_cachelv_title);
                itemViewHolder.tv_cachelv_size = (TextView) convertView.findViewById(R.id.tv_cachelv_size);
                itemViewHolder.tv_cachelv_number = (TextView) convertView.findViewById(R.id.tv_cachelv_number);
                itemViewHolder.download_stop_rl = (RelativeLayout) convertView.findViewById(R.id.download_stop_rl);
                itemViewHolder.iv_cahcelv_itemImage = (SimpleDraweeView) convertView.findViewById(R.id.iv_cahcelv_itemImage);
                convertView.setTag(itemViewHolder);
            } else {
                itemViewHolder = (CacheItemViewHolder) convertView.getTag();
            }
            //编辑模式 或 activity状态
            if (edit_ll.getVisibility() == View.VISIBLE || isShowSelectImg) {
                itemViewHolder.iv_cahcelv_itemSelect.setVisibility(View.VISIBLE);
                if (cacheItemBenalist.get(position).getDownLoadCourse().getDiccodeId() > 0) {
                    if (checkmap.get(cacheItemBenalist.get(position).getDownLoadCourse().getDiccodeId())) {
                        itemViewHolder.iv_cahcelv_itemSelect.setImageResource(R.drawable.kchc_1_3x);
                    } else {
                        itemViewHolder.iv_cahcelv_itemSelect.setImageResource(R.drawable.kchc_2_3x);
                    }
                } else {
                    if (checkmap.get(cacheItemBenalist.get(position).getDownLoadCourse().getCourseId())) {
                        itemViewHolder.iv_cahcelv_itemSelect.setImageResource(R.drawable.kchc_1_3x);
                    } else {
                        itemViewHolder.iv_cahcelv_itemSelect.setImageResource(R.drawable.kchc_2_3x);
                    }
                }

            } else {
                itemViewHolder.iv_cahcelv_itemSelect.setVisibility(View.GONE);
            }

            // The title is the diccode name even for rows keyed by course id.
            itemViewHolder.tv_cachelv_title.setText(cacheItemBenalist.get(position).getDownLoadCourse().getDiccodeName());
            itemViewHolder.tv_cachelv_number.setText("已缓存" + cacheItemBenalist.get(position).getNum() + "节");
            String size = formatSizeNum(cacheItemBenalist.get(position).getSize());
            itemViewHolder.tv_cachelv_size.setText(size);

            String picpathUri = "";
            // When appUrlType is 1, the stored path is made to start with "/" and is appended to a
            // fixed image host. For example, "covers/a.jpg" becomes "/covers/a.jpg". Otherwise the
            // stored path is used as the full URI.
            if (VideoConstans.appUrlType == 1) {
                String picpath = cacheItemBenalist.get(position).getDownLoadCourse().getPicpath();
                if (!picpath.startsWith("/")) {
                    picpath = "/" + picpath;
                }

                picpathUri = "http://tu.example" + picpath;
            } else {
                picpathUri = cacheItemBenalist.get(position).getDownLoadCourse().getPicpath();
            }

            picpathUri = StringUtil.getStringReplaceCN(picpathUri);

            final Uri uri = Uri.parse(picpathUri);

            itemViewHolder.iv_cahcelv_itemImage.setImageURI(uri);
            // The width and height are read from the view at bind time.
            FrescoUtil.loadNetImageByWH(mAppContext, itemViewHolder.iv_cahcelv_itemImage, uri, itemViewHolder.iv_cahcelv_itemImage.getWidth(),
                    itemViewHolder.iv_cahcelv_itemImage.getHeight(), null,
                    drawable, false, 0, 0, 0, ScalingUtils.ScaleType.CENTER_CROP, null);
            return convertView;
        }
    }
    public class CacheItemViewHolder {
        public SimpleDraweeView iv_cahcelv_itemImage;
        public RelativeLayout download_stop_rl;
        public TextView tv_cachelv_title, tv_cachelv_size, tv_cachelv_number;
        public ImageView iv_cahcelv_itemSelect;
    }

    public interface IJumpListener {
        //diccodeId 也就是小班Id
        //课程Id
        void jump(int diccodeId, int courseId, int skuId);
    }

    public void setJumpListener(IJumpListener jumpListener) {
        this.jumpListener = jumpListener;
    }

    /**
     * Treats the size as MB. 0 gives "0MB". 512.5 gives "512.50MB". Exactly 1024 stays
     * "1024.00MB", because the GB branch needs a value greater than 1024. 2048 gives "2.00GB".
     */
    private String formatSizeNum(double size) {
        if (size == 0) {
            return "0MB";
        } else if (size > 1024) {
            DecimalFormat fnum = new DecimalFormat("0.00");
            size = size / 1024;
            return fnum.format(size) + "GB";
        } else {
            DecimalFormat fnum = new DecimalFormat("0.00");
            return fnum.format(size) + "MB";
        }
    }

    public void setCallBack(NewHasCacheFragment.IHasCacheCallBack callBack) {
        this.callBack = callBack;
    }
    public interface IHasCacheCallBack{
        void isShowRightbar(boolean isShow);
    }
    /**
     * Notifies the adapter so the check icons appear or disappear at once. Before initOpration
     * creates the adapter, only the flag is stored.
     */
    public void setShowSelectImg(boolean showSelectImg) {
        isShowSelectImg = showSelectImg;
        if (cacheListAdapter!=null){
            cacheListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Logs isShowSelectImg only once the adapter exists.
     */
    public void log(){
        if (cacheListAdapter!=null){
            Log.e("sssssssdddddd", ""+isShowSelectImg);
        }
    }
}
