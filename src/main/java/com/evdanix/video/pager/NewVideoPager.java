/*
 * Builds and drives the lecture list page of the video player. initData flattens the chapters into
 * newLecturesList and, when chapter names are shown, inserts one placeholder Lecture per chapter
 * as that chapter's header row. MyAdapter draws rows by position, and a click on a playable
 * lecture goes through playOtherVideo, which saves the old lecture's progress, applies VIP and
 * lock rules, queues a cellular-data check on the handler, and calls playParams to hand the
 * lecture to the hosting VideoPlayActivity. position_current is the shared index of the playing
 * row, and context is cast to VideoPlayActivity throughout. A promotional image is shown to
 * non-VIP users and pulsed by a Timer that posts to the same handler.
 */
package com.evdanix.video.pager;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.onlineconfig.api.OnlineConfigManager;
import com.evdanix.video.R;
import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.api.VideoConstans;
import com.evdanix.video.base.BasePager;
import com.evdanix.video.bean.Course;
import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.PlayStateChapterByUser;
import com.evdanix.video.bean.UploadBean;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.db.DownLoadVideoDao;
import com.evdanix.video.db.PlayStateDao;
import com.evdanix.video.db.UploadBeanDao;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.db.VideoListDao;
import com.evdanix.video.utils.FrescoUtil;
import com.evdanix.video.utils.MyToast;
import com.evdanix.video.utils.SSXUtils;
import com.evdanix.video.utils.ShareUtil;
import com.evdanix.video.utils.UploadServiceManager;
import com.evdanix.video.utils.VideoHelper;
import com.evdanix.video.utils.VideoUtils;
import com.evdanix.video.view.PinnedSectionListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mars.xlog.Log;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import session.UserSession;

/**
 * 视频新的
 */

public class NewVideoPager extends BasePager {

    private View view;
    //上一次点击切换视频的 时间
    private long clickTime = 0;

    /**
     * Declared and filled nowhere below except for being created in initView.
     */
    public List<String> watchedTitles;
    private ListView lv_video;
    public MyAdapter adapter;
    /**
     * Holds one title per chapter; index 0 belongs to the header at row 0, and index i+1 belongs
     * to the header at countList.get(i).
     */
    public List<String> titleList;//章节名
    /**
     * Entry j is the list position of the header for chapter j+1. For chapters of 2 and 3 lectures
     * the rows are header, 2 lectures, header, 3 lectures, and this holds 3 and 7; the last entry
     * always points one past the final row.
     */
    public List<Integer> countList;//集的章节
    /**
     * Number of real lectures, so header rows are not counted; getCount adds titleList.size() on
     * top of it when headers are shown.
     */
    public int count;
    /**
     * Running count of rows with a nonzero id, used only to decide which lectures past the third
     * are locked.
     */
    public int realLectureCount;
    public List<Lecture> newLecturesList;
    private Course course;
    public DownLoadVideoDao downLoadVideoDao;
    /**
     * Index into newLecturesList, header rows included, of the lecture being played; it drives the
     * highlight in getView and the scroll in rollPosition.
     */
    public int position_current;
    public String video_Id;
    private ImageView iv_notnet;
    private UserVideoInfo userInfo;
    private AnimatorSet animation;
    private SimpleDraweeView sv_xn;
    private SimpleDraweeView sv_xn_line;
    private TimerTask mXnTask;
    private Timer mXnTimer;
    /**
     * Seconds between promotional-image animations; 0 means the timer is created but never
     * scheduled.
     */
    private int xnTime = 0;
    /**
     * Makes the end-of-list promo line appear once per arrival at the bottom; it is re-armed only
     * after the list scrolls away from the end.
     */
    private boolean bhandler = true;

    public NewVideoPager(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        // Runs first because it casts context to VideoPlayActivity and loads userInfo, which later
        // steps and initData rely on.
        initDB();
        // Loaded once and reused each time message 1 arrives, so every pulse re-targets and
        // restarts the same AnimatorSet.
        animation = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.anim.xn_scale);
        view = View.inflate(context, R.layout.video_viewpager_video2, null);
        lv_video = (ListView) view.findViewById(R.id.lv_video);
        iv_notnet = (ImageView) view.findViewById(R.id.iv_notnet);
        sv_xn = (SimpleDraweeView) view.findViewById(R.id.sv_xn);
        sv_xn_line = (SimpleDraweeView) view.findViewById(R.id.sv_xn_line);

        // The image and its line variant share one action: an analytics event followed by
        // broadcast code 5 tagged with POS_VIDEO_DATA.
        sv_xn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "video_xn_ziliao", "视频领取资料的点击次数");
                VideoUtils.getInstence().sendBroadCastToApp(5, null, null, VideoConstans.POS_VIDEO_DATA);
            }
        });

        sv_xn_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "video_xn_ziliao", "视频领取资料的点击次数");
                VideoUtils.getInstence().sendBroadCastToApp(5, null, null, VideoConstans.POS_VIDEO_DATA);
            }
        });

        // The lists are created only here, so initView must run before initData, which clears and
        // refills them.
        newLecturesList = new ArrayList<>();
        titleList = new ArrayList<>();
        countList = new ArrayList<>();
        watchedTitles = new ArrayList<>();

        return view;
    }

    private void initDB() {
        userInfo = UserVideoInfoDao.getInstence().getUser(context);
        // Shares the activity's DAO instead of opening another, so the cache states shown in the
        // list match the activity's own.
        downLoadVideoDao = ((VideoPlayActivity) context).downLoadVideoDao;
    }

    @Override
    public void initData() {
        // Every counter and list is reset, so refresh can call this repeatedly without rows being
        // duplicated.
        realLectureCount = 0;
        count = 0;
        countList.clear();
        titleList.clear();
        newLecturesList.clear();

        if (iv_notnet != null) {
            iv_notnet.setVisibility(View.GONE);
        }
        // In header mode each chapter adds a placeholder Lecture before its own lectures. A
        // chapter with null or empty lectures still gets a header and a countList entry, so
        // positions in countList, titleList and newLecturesList stay aligned.
        if (userInfo.isShowChapterName()) {
            //titles={第一章：导学，第二章：体验二级建造师建造现场},
            for (int j = 0; j < videoList.size(); j++) {
                if (videoList.get(j).lectures != null) {
                    count = count + videoList.get(j).lectures.size();
                }
                // Adding j+1 accounts for the headers placed so far, so the entry is the row index
                // of the next chapter's header.
                countList.add(count + j + 1);
                titleList.add("第" + (j + 1) + "章：" + videoList.get(j).chapterName);

                if (userInfo != null && userInfo.isShowChapterName()) {
                    Lecture lecture = new Lecture();
                    newLecturesList.add(lecture);
                }
                if (videoList.get(j).lectures != null && videoList.get(j).lectures.size() > 0) {
                    newLecturesList.addAll(videoList.get(j).lectures);
                }
            }
        } else {
            // Without headers the list comes from the stored lecture list for this user and holds
            // only real lectures, so count equals its size.
            List<Lecture> lectures = VideoListDao.getInstence(context).getData(context, userInfo).getLectures();
            if (lectures != null) {
                newLecturesList.addAll(lectures);
                count = newLecturesList.size();
            }
        }
        // Only applies when the learning-planner switch is on and the user is logged in. Once the
        // account already follows the planner, every row is unlocked; otherwise rows are locked
        // after the third row with a nonzero id. For ids 0, 11, 12, 13, 14 the counter reads 0, 1,
        // 2, 3, 4, so only the last row is locked.
        if (VideoUtils.getInstence().isConfigNeedFocusOnLearningPlanner(context) && UserSession.isLogin()) {//开关打开并且登录
            for (Lecture l : newLecturesList
                    ) {
                if (l.id!=0){
                    realLectureCount++;
                }
                if (VideoHelper.getInstance().isAlreadyFocusOn()){
                    l.isLock=false;
                }else {
                    if (realLectureCount>3){
                        l.isLock=true;
                      }else {
                        l.isLock=false;
                    }
                }
            }
        }
        // The retry image only reloads when a connection now exists; without one the tap does
        // nothing and the offline image stays up.
        iv_notnet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SSXUtils.hasNetWorkConection(context)) {
                    ((VideoPlayActivity) context).netAndPlay();
                    iv_notnet.setVisibility(View.GONE);
                    lv_video.setVisibility(View.VISIBLE);
                }
            }
        });

        // The offline image replaces the list only when there is no network and nothing to show.
        // The early return skips adapter setup, scrolling and listener registration for this pass.
        if (!SSXUtils.hasNetWorkConection(context) && newLecturesList.size() <= 0) {
            iv_notnet.setVisibility(View.VISIBLE);
            lv_video.setVisibility(View.GONE);
            return;
        } else {
            iv_notnet.setVisibility(View.GONE);
            lv_video.setVisibility(View.VISIBLE);
        }

        // Every matching row overwrites the index, so the last match wins; with no match
        // position_current keeps its earlier value.
        video_Id = ((VideoPlayActivity) context).get_VideoId();
        for (int i = 0; i < newLecturesList.size(); i++) {
            if (video_Id.equals(String.valueOf(newLecturesList.get(i).id))) {
                position_current = i;
                ((VideoPlayActivity) context).lecture_Position = i;
            }
        }

        ((VideoPlayActivity) context).uploadVideoLecture(newLecturesList);
        //初始化集的适配器
        if (adapter == null) {
            // The adapter is created once and only notified afterwards, because it reads the
            // pager's lists directly and has no copy to replace.
            adapter = new MyAdapter();
            lv_video.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        //将该集滚动到屏幕上方
        rollPosition();

        //获取一级课程
        course = VideoListDao.getInstence(context).getCourseById(context, ((VideoPlayActivity) context).diccodeId, userInfo.getCourseId());
        //集的点击事件
        lv_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // In header mode, clicks on row 0, on any countList position (a header) and on the row
            // already playing are ignored before the debounce, so they do not reset clickTime.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (userInfo != null && userInfo.isShowChapterName()) {
                    if (position_current == position || position == 0) {
                        return;
                    }
                    for (int k = 0; k < countList.size(); k++) {
                        if (countList.get(k) == position) {
                            return;
                        }
                    }
                }
                //防止快速被点
                long currentTimeMillis = System.currentTimeMillis();
                // Rejects a second lecture switch within 2000 ms of the last accepted one and
                // shows a toast instead.
                if (currentTimeMillis - clickTime < 2000) {
                    MyToast.showToast(context, "别着急，别点那么快...", Toast.LENGTH_SHORT);
                    return;
                }
                clickTime = currentTimeMillis;

                // Guests get broadcast 14 with a registration tag instead of playback. Locked rows
                // send the planner broadcast, and the rest clear the per-course study flag, reset
                // speed and resolution state, and play.
                if (userInfo != null && userInfo.getUserId() > 0) {
                    if (position < newLecturesList.size()) {
                        if (newLecturesList.get(position).isLock) {
                            VideoUtils.getInstence().sendFocusOnLPBroadCast(2);
                        } else {
                            ShareUtil.saveBooleanData(context, "study" + newLecturesList.get(position).getCourseId(), false);
                            ((VideoPlayActivity) context).dissmissSpeed();
                            ((VideoPlayActivity) context).mVideoView.hasChangeDf = false;
                            playOtherVideo(position);
                        }
                    }
                } else {
                    VideoUtils.getInstence().sendBroadCastToApp(14, null, null, "r_spbftczc_videoregister");
                }
            }
        });

        lv_video.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only runs when scrolled away from the top and the last adapter item is on
                // screen; checking the last child's bottom against the list height confirms the
                // list is resting exactly at its end.
                if (firstVisibleItem != 0) {
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        if (!showxnline) {
                            return;
                        }
                        if (userInfo.isVipUser()) {
                            return;
                        }
                        View lastVisibleItemView = lv_video.getChildAt(lv_video.getChildCount() - 1);
                        // 判断lastVisibleItemView的bottom是否等于ListView的bottom
                        if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == lv_video.getHeight()) {
                            // Shows the promo line and asks the handler to hide it 2000 ms later;
                            // bhandler then blocks repeats while the list stays at the end.
                            if (bhandler) {
                                sv_xn_line.setVisibility(View.VISIBLE);
                                handler.sendEmptyMessageDelayed(2, 2000);
                            }
                            bhandler = false;
                        }
                    } else {
                        bhandler = true;
                    }
                }
            }
        });
    }

    /**
     * 改变适配器的值的内容
     */
    public void listViewUpdate() {
        // Reloads the user record before notifying, so VIP, login and chapter-name changes take
        // effect in getCount, getItemViewType and getView.
        if (adapter != null) {
            userInfo = UserVideoInfoDao.getInstence().getUser(context);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Type 0 rows are chapter headers, which PinnedSectionListView keeps pinned at the top; type 1
     * rows are lectures indexed straight into newLecturesList, because the placeholders keep
     * header and lecture positions aligned.
     */
    private class MyAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

        private LayoutInflater mInflater;
        public MyAdapter() {
            this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Read on every call, so a userInfo change also changes the row count; callers must
            // notify the adapter after such a change.
            if (userInfo != null && userInfo.isShowChapterName()) {
                return count + titleList.size();
            } else {
                return count;
            }
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a Lecture; rows look up newLecturesList by
            // position directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Must stay 2 to match the two values getItemViewType returns, or ListView would
            // recycle views of the wrong layout.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Row 0 and each countList position are headers; without chapter names every row is a
            // lecture.
            if (userInfo != null && userInfo.isShowChapterName()) {
                if (position == 0) {
                    return 0;
                }
                for (int k = 0; k < countList.size(); k++) {
                    if (position == countList.get(k)) {
                        return 0;
                    }
                }
                return 1;
            } else {
                return 1;
            }
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            return viewType == 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Because ListView recycles convertView only among rows of the same view type, the tag
            // cast below always matches the holder class created for that type.
            int type = getItemViewType(position);
            ViewHolder_Title viewHelder_Title = null;
            ViewHolder_Content viewHolder_Content = null;
            if (convertView == null) {
                if (type == 0) {
                    viewHelder_Title = new ViewHolder_Title();
                    convertView = mInflater.inflate(R.layout.video_pager_title_lv_item, parent, false);
                    viewHelder_Title.tv_video_title = (TextView) convertView.findViewById(R.id.tv_video_title);
                    viewHelder_Title.iv_show_chapter = (ImageView) convertView.findViewById(R.id.iv_show_chapter);
                    convertView.setTag(viewHelder_Title);
                } else if (type == 1) {
                    viewHolder_Content = new ViewHolder_Content();
                    convertView = mInflater.inflate(R.layout.video_lv_videopager_item, parent, false);
                    viewHolder_Content.tv_video_title = (TextView) convertView.findViewById(R.id.tv_video_title);
                    viewHolder_Content.iv_show = (ImageView) convertView.findViewById(R.id.iv_show);
                    viewHolder_Content.tv_show_videoCacheState = (TextView) convertView.findViewById(R.id.tv_show_videoCacheState);
                    viewHolder_Content.tv_videolist_timelengthl = (TextView) convertView.findViewById(R.id.tv_videolist_timelength);
                    viewHolder_Content.tv_videolist_pernum = (TextView) convertView.findViewById(R.id.tv_videolist_pernum);
                    viewHolder_Content.tv_videolist_progress = (TextView) convertView.findViewById(R.id.tv_videolist_progress);
                    viewHolder_Content.iv_padding_point=(ImageView)convertView.findViewById(R.id.iv_padding_point);
                    convertView.setTag(viewHolder_Content);
                }
            } else {
                if (type == 0) {
                    viewHelder_Title = (ViewHolder_Title) convertView.getTag();
                } else if (type == 1) {
                    viewHolder_Content = (ViewHolder_Content) convertView.getTag();
                }

            }
            if(type==0){
                // Header at row 0 uses title 0, and the header at countList.get(i) uses title i+1,
                // following the same offset that initData builds.
                if (position == 0) {
                    viewHelder_Title.tv_video_title.setText(titleList.get(0));
                } else {
                    for (int i = 0; i < countList.size(); i++) {
                        if (position == countList.get(i)) {
                            viewHelder_Title.tv_video_title.setText(titleList.get(i + 1));
                        }
                    }
                }
                // A chapter's finished mark is looked up through the first lecture after its
                // header. When that row does not exist, the visibility is left as it was.
                if (userInfo.getUserId()>0){
                    if (position + 1 < newLecturesList.size()) {
                        PlayStateChapterByUser chapterState=PlayStateDao.getInstence().getChapterState(context,newLecturesList.get(position + 1).getChapterId());
                        if (chapterState!=null && chapterState.getIsSeeFinish()==1 ){
                            viewHelder_Title.iv_show_chapter.setVisibility(View.VISIBLE);
                        }else {
                            viewHelder_Title.iv_show_chapter.setVisibility(View.GONE);
                        }
                    }
                }else {
                    viewHelder_Title.iv_show_chapter.setVisibility(View.GONE);
                }
            }if(type==1){
                // Rows past the end of newLecturesList draw nothing and keep whatever the reused
                // view showed.
                if (position < newLecturesList.size()) {
                    UploadBean findUploadBeanByLectureId = UploadBeanDao.getInstance().findUploadBeanByLectureId(newLecturesList.get(position).getId(), userInfo.getUserId(), context);

                    viewHolder_Content.tv_video_title.setText(newLecturesList.get(position).lectureName);
                    // The playing row gets its own icon and title colour; other rows show the
                    // finished icon when a finished upload record exists, else the lock or the
                    // default icon.
                    if (position == position_current) {
                        viewHolder_Content.iv_show.setVisibility(View.VISIBLE);
                        viewHolder_Content.iv_show.setImageResource(R.drawable.xiazai_4_3x);
                        viewHolder_Content.tv_video_title.setTextColor(context.getResources().getColor(R.color.videolist_section_name_ing_tv_color));

                    } else {
                        //正常字
                        viewHolder_Content.tv_video_title.setTextColor(context.getResources().getColor(R.color.videolist_section_name_tv_color));
                        viewHolder_Content.iv_show.setVisibility(View.VISIBLE);
                        if (findUploadBeanByLectureId != null) {
                            if (findUploadBeanByLectureId.getIsFinish() == 1) {
                                viewHolder_Content.iv_show.setImageResource(R.drawable.xiazai_1_3x);
                            } else {
                                if (newLecturesList.get(position).isLock){
                                    viewHolder_Content.iv_show.setImageResource(R.drawable.video_lock);
                                }else {
                                    viewHolder_Content.iv_show.setImageResource(R.drawable.xiazai_2_3x);
                                }
                            }
                        } else {
                            if (newLecturesList.get(position).isLock){
                                viewHolder_Content.iv_show.setImageResource(R.drawable.video_lock);
                            }else {
                                viewHolder_Content.iv_show.setImageResource(R.drawable.xiazai_2_3x);
                            }
                        }
                    }
                    // A trial label is possible when appUrlType is 2, which also sets the user's
                    // VIP-course flag here while drawing, or when the course type is neither 0 nor
                    // 3.
                    boolean isShiting = false;
                    if (VideoConstans.appUrlType == 2) {
                        userInfo.setIsVipCourse(1);
                        isShiting = true;
                    } else {
                        if (course != null) {
                            if (course.getType() != 0 && course.getType() != 3) {
                                isShiting = true;//大部分课程
                            }
                        }
                    }
                    // Only type-0 lectures, shown to non-VIP users in such courses, are labelled
                    // as trials; other rows hide the label but keep its space.
                    if (newLecturesList.get(position).getType() == 0 && !userInfo.isVipUser() && isShiting) {
                        viewHolder_Content.tv_show_videoCacheState.setVisibility(View.VISIBLE);
                        viewHolder_Content.tv_show_videoCacheState.setTextColor(context.getResources().getColor(R.color.videolist_section_shiting_tv_color));
                        viewHolder_Content.tv_show_videoCacheState.setText("试听");
                    } else {
                        viewHolder_Content.tv_show_videoCacheState.setVisibility(View.INVISIBLE);
                    }

                    // Download state overrides the trial label: "true" shows cached and "false"
                    // shows downloading, and any other stored value leaves the trial label as set
                    // above.
                    if (downLoadVideoDao.findBoolean(newLecturesList.get(position).id)) {
                        String s = downLoadVideoDao.find(newLecturesList.get(position).id);
                        if (s.equals("true")) {
                            viewHolder_Content.tv_show_videoCacheState.setVisibility(View.VISIBLE);
                            viewHolder_Content.tv_show_videoCacheState.setTextColor(context.getResources().getColor(R.color.video_state_yilixian_bg));
                            viewHolder_Content.tv_show_videoCacheState.setText("已缓存");
                        } else if (s.equals("false")) {
                            viewHolder_Content.tv_show_videoCacheState.setVisibility(View.VISIBLE);
                            viewHolder_Content.tv_show_videoCacheState.setTextColor(context.getResources().getColor(R.color.video_state_dowing_bg));
                            viewHolder_Content.tv_show_videoCacheState.setText("下载中");
                        } else {
                            if (viewHolder_Content.tv_show_videoCacheState.getVisibility() == View.INVISIBLE) {
                                viewHolder_Content.tv_show_videoCacheState.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    // A length containing ":" is shown as it is; otherwise it is read as whole
                    // seconds, so "95" becomes 95000 ms before formatting, and it must parse as a
                    // long.
                    if (!TextUtils.isEmpty(newLecturesList.get(position).getVideoLength())) {
                        if(newLecturesList.get(position).getVideoLength().contains(":")){
                            viewHolder_Content.tv_videolist_timelengthl.setText(newLecturesList.get(position).getVideoLength()+"时长");
                        }else {
                            viewHolder_Content.tv_videolist_timelengthl.setText(com.evdanix.video.videoplay.VideoUtils.converLongTimeToStr(Long.parseLong(newLecturesList.get(position).getVideoLength()) * 1000) + "时长");
                        }
                    }
                    // A study count of zero hides both the count and its separator dot.
                    if (newLecturesList.get(position).getStudyNum() == 0) {
                        viewHolder_Content.tv_videolist_pernum.setVisibility(View.GONE);
                        viewHolder_Content.iv_padding_point.setVisibility(View.GONE);
                    } else {
                        viewHolder_Content.tv_videolist_pernum.setVisibility(View.VISIBLE);
                        viewHolder_Content.iv_padding_point.setVisibility(View.VISIBLE);
                        viewHolder_Content.tv_videolist_pernum.setText(newLecturesList.get(position).getStudyNum() + "人学习");
                    }
                    // Progress 0 shows as unstudied; any other value, for example 25, shows as
                    // played to 25 percent.
                    int progress = newLecturesList.get(position).getProgress();
                    if (progress==0){
                        viewHolder_Content.tv_videolist_progress.setText("未学习");
                    }else {
                        viewHolder_Content.tv_videolist_progress.setText("播放至" + progress + "%");
                    }
                }

            }

            return convertView;
        }
    }

    /**
     * Holder for header rows, tagged onto views inflated from the title layout.
     */
    private class ViewHolder_Title {
        TextView tv_video_title;
        ImageView iv_show_chapter;
    }

    /**
     * Holder for lecture rows, so getView avoids repeated findViewById on recycled views.
     */
    private class ViewHolder_Content {
        TextView tv_show_videoCacheState;
        TextView tv_video_title;
        TextView tv_videolist_timelengthl;
        TextView tv_videolist_pernum;
        TextView tv_videolist_progress;
        ImageView iv_show;
        ImageView iv_padding_point;
    }

    /**
     * Warns only on a connected non-WIFI network, when the user has not allowed mobile playback
     * and the lecture is not fully cached, that is, its stored download state is not "true".
     */
    private void isNetworkOr234(int position) {
        if (SSXUtils.hasNetWorkConection(context) && !"WIFI".equals(SSXUtils.getNetworkName(context))) {
            //没有打开2G3G4G允许继续看的开关
            if (!ShareUtil.getBooleanData(context, "runoffgoon", false)
                    && !downLoadVideoDao.find(newLecturesList.get(position).id).equals("true")) {
                MyToast.showToast(context, context.getString(R.string.allow234_warn4), 1);
                ((VideoPlayActivity) context).mVideoView.showRunoffDialog();
            }
        }
    }

    //播放其他视频
    public void playOtherVideo(int position) {
        // Out-of-range positions, such as a header past the last lecture, are ignored.
        if (position >= newLecturesList.size()) {
            return;
        }
        // Saves the outgoing lecture first, while position_current still points at it; playParams
        // moves the index afterwards.
        saveUpdateVideo(((VideoPlayActivity) context).mVideoView.getWatchTime());

        // VIP lectures (type 1) need a logged-in VIP. Guests and non-VIP users have the target
        // position stored so it can be resumed, then get a login broadcast or the study view plus
        // the VIP popup through message 4.
        if (userInfo != null && newLecturesList.get(position).getType() == 1) {
            if (userInfo.getUserId() <= 0) {
                ShareUtil.saveIntegerData(context, "playVipOtherPosition", position);
                VideoUtils.getInstence().sendBroadCastToApp(1, null, null, "");
                return;
            }
            if (!userInfo.isVipUser()) {
                ShareUtil.saveBooleanData(context, "playVipVideoPop", true);
                ShareUtil.saveIntegerData(context, "playVipOtherPosition", position);
                ((VideoPlayActivity) context).showStudy();
                handler.sendEmptyMessage(4);
                return;
            }
        }
        // Repeats the lock check because playOtherVideo is public and can be reached without the
        // click listener's check.
        if(VideoUtils.getInstence().isConfigNeedFocusOnLearningPlanner(context) && !VideoHelper.getInstance().isAlreadyFocusOn()){
            if (newLecturesList.get(position).isLock){
                ShareUtil.saveIntegerData(context, "playVipOtherPosition", position);
                VideoUtils.getInstence().sendFocusOnLPBroadCast(2);
                return;
            }
        }
        //      2G3G4G提示
        Message message = new Message();
        // The network warning is queued rather than run inline, so it runs after playParams has
        // already started the new lecture.
        message.what = 3;
        message.arg1 = position;
        handler.sendMessage(message);
        playParams(position);
    }

    //播放其他视频接口
    public void playParams(int postion) {
        // Sets the index before anything reads it, then copies the lecture's id, chapter, name and
        // saved position into the activity. videoIndex is reset to 0 and old data is cleared
        // before playDuiaVideo starts the new one.
        position_current = postion;
        Lecture lecture = newLecturesList.get(position_current);
        ((VideoPlayActivity) context).video_Id = String.valueOf(lecture.id);
        ((VideoPlayActivity) context).int_id = lecture.id;
        ((VideoPlayActivity) context).chapterId = lecture.chapterId;
        ((VideoPlayActivity) context).videoName = lecture.lectureName;
        ((VideoPlayActivity) context).lecture_Position = position_current;
        ((VideoPlayActivity) context).videoIndex = 0;
        ((VideoPlayActivity) context).video_position = lecture.videoPosition;
        ((VideoPlayActivity) context).resetChangedata();//清空数据
        // 播放视频
        ((VideoPlayActivity) context).playDuiaVideo(String.valueOf(lecture.id));
        ((VideoPlayActivity) context).rollPinnerListView();
        ((VideoPlayActivity) context).resetSpeed();
        //刷新adapter
        if (adapter != null) {
            // Redraws so the highlight moves to the new row, then scrolls it into view.
            adapter.notifyDataSetChanged();
        }
        //将该集滚动到屏幕上方
        rollPosition();
    }

    /**
     * Message codes: 1 pulses the promotional image, 2 hides its line variant, 3 runs the network
     * warning for the position in arg1, and 4 opens the VIP course popup. Timer threads post here
     * so the view work runs on the handler's thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    animation.setTarget(sv_xn);
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.start();
                    break;
                case 2:
                    if (sv_xn_line != null) {
                        sv_xn_line.setVisibility(View.GONE);
                    }
                    break;
                //2G3G4G提示
                case 3:
                    isNetworkOr234(msg.arg1);
                    break;
                case 4:
                    ((VideoPlayActivity) context).showVipCoursePopwindow();
                    break;
            }
        }
    };

    //将该集滚动到屏幕上方
    public void rollPosition() {
        // Selects the row above the current one, so that row is at the top and the current lecture
        // sits just below it. Index 0, or no adapter yet, leaves the scroll alone.
        if (adapter != null && position_current > 0) {
            lv_video.setSelection(position_current - 1);
        }
    }

    /**
     * 刷新事件
     */
    public void refresh() {
        // refreshVideoList runs before initData, which rebuilds every list, row lock and the
        // current index.
        refreshVideoList();
        initData();
    }

    /**
     * 保存最后播放的那集和视频、进度;保存视频播放的进度、明细、元数据
     */
    public void saveUpdateVideo(long videoPosition) {
        // Saves into the lecture at position_current; an index past the list end skips the whole
        // save.
        if (position_current < newLecturesList.size()) {
            newLecturesList.get(position_current).videoPosition = ((VideoPlayActivity) context).mVideoView.currentPosition;//最后播放的进度

            Log.e("NewVideoPager", "saveUpdateVideo videoPosition:" + newLecturesList.get(position_current).videoPosition
                    + " vp:" + videoPosition + " totalDuration：" + ((VideoPlayActivity) context).mVideoView.totalDuration);

            // A set completion flag forces 100 percent and is then cleared, so it applies to one
            // save only.
            if (ShareUtil.getBooleanData(context, "videoisComple", false)) {//是否播放完成
                newLecturesList.get(position_current).setProgress(100);
                ShareUtil.saveBooleanData(context, "videoisComple", false);
            } else {
                // Otherwise progress is a whole percent of elapsed over total, for example 30000
                // of 120000 gives 25; a zero total keeps the old value.
                if (((VideoPlayActivity) context).mVideoView.totalDuration != 0) {
                    newLecturesList.get(position_current).setProgress((int) (((VideoPlayActivity) context).mVideoView.currentPosition * 100 / ((VideoPlayActivity) context).mVideoView.totalDuration));
                }
            }
            ((VideoPlayActivity) context).mVideoView.currentPosition = 0;
            ((VideoPlayActivity) context).mVideoView.totalDuration = 0;

            // The view's position and duration were zeroed just above, so a repeat save without
            // new playback keeps the recorded progress.
            Log.e("NewVideoPager", "saveUpdateVideo progress:" + newLecturesList.get(position_current).getProgress());
            //保存
            UploadServiceManager.getUploadManager(context).
                    saveUploadData(((VideoPlayActivity) context).course, newLecturesList.get(position_current), videoPosition, userInfo.getUserId(), userInfo.getRskuId());
            //再上传同步历史
            if (userInfo != null && userInfo.getUserId() > 0) {
                // Stored locally first, with the caller's watch time, which can differ from the
                // resume position saved above; history is sent only for logged-in users.
                UploadServiceManager.getUploadManager(context).uploadVideoHistory(userInfo.getUserId());
            }
        }
    }

    public void refreshAdapter() {
        // Needs initData to have reached adapter creation, since adapter is not checked for null
        // here.
        adapter.notifyDataSetChanged();
    }

    public void onDestroy() {
        // Stops the pulse timer and drops every queued message, so no delayed hide, animation,
        // warning or popup runs after the page is gone.
        if (mXnTimer != null && mXnTask != null) {
            mXnTimer.cancel();
            mXnTask.cancel();
            mXnTimer = null;
            mXnTask = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setUserInfo(UserVideoInfo userInfo) {
        // Not followed by a redraw; listViewUpdate or refreshAdapter is needed for rows to use the
        // new record.
        this.userInfo = userInfo;
    }

    public void initXnTimer() {
        // Any earlier timer is cancelled first, so repeated calls never leave two timers posting
        // pulses.
        if (mXnTimer != null && mXnTask != null) {
            mXnTimer.cancel();
            mXnTask.cancel();
            mXnTimer = null;
            mXnTask = null;
        }
        // Acts only while the image is shown; VIP users have both images hidden, and others get a
        // repeating task every xnTime seconds, so 5 gives a first pulse at 5000 ms and one every
        // 5000 ms after.
        if (sv_xn.getVisibility() == View.VISIBLE) {
            if (userInfo.isVipUser()) {
                sv_xn.setVisibility(View.GONE);
                sv_xn_line.setVisibility(View.GONE);
            } else {
                mXnTimer = new Timer();
                mXnTask = new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(1);
                    }
                };
                if (xnTime > 0) {
                    mXnTimer.schedule(mXnTask, xnTime * 1000, xnTime * 1000);
                }
            }
        }
    }

    /**
     * Whether the end-of-list line may appear; set only in setXnButton, and read by the scroll
     * listener.
     */
    private boolean showxnline = false;

    public void setXnButton(String imgs) {
        // VIP users get nothing. Others see the image, and the line unless the online setting is
        // exactly "false".
        if (!userInfo.isVipUser()) {
            showxnline = true;
            String videoXnLineshow = OnlineConfigManager.getInstance().getCachedValue(context, "video_xn_lineshow");
            if (!TextUtils.isEmpty(videoXnLineshow) && videoXnLineshow.equals("false")) {
                showxnline = false;
            }
            sv_xn.setVisibility(View.VISIBLE);
            if (showxnline) {
                sv_xn_line.setVisibility(View.VISIBLE);
            }
            FrescoUtil.loadNetImageByWH(context,sv_xn,imgs);

            // The interval comes from cached online config; an empty value disables pulses, and a
            // value that is not a number makes Integer.valueOf throw.
            String videoXnTime = OnlineConfigManager.getInstance().getCachedValue(context, "video_xn_time");
            if (TextUtils.isEmpty(videoXnTime)) {
                xnTime = 0;
            } else {
                xnTime = Integer.valueOf(videoXnTime);
            }
            initXnTimer();
            // The line shown just above is hidden again after 2000 ms.
            handler.sendEmptyMessageDelayed(2, 2000);
        }
    }
}
