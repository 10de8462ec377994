/*
 * Base for pages shown inside VideoPlayActivity. The constructor copies chapterId, where_item and
 * diccodeId from that activity and loads the current user's chapter list through UserVideoInfoDao
 * and VideoListDao. It then builds the page view with initView, and refreshVideoList repeats the
 * load when called.
 */
package com.evdanix.video.base;

import android.content.Context;
import android.view.View;

import com.evdanix.video.VideoPlayActivity;
import com.evdanix.video.bean.Chapters;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.bean.Video;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.db.VideoListDao;

import java.util.ArrayList;
import java.util.List;

public  abstract class BasePager {

    public Context context;
    public View view;
    public long chapterId;
    public String videoSub;
    public List<Chapters> videoList;
    public int tab_choose;
    public final int where_item;
    private UserVideoInfo userVideoInfo;
    /**
     * context must be a VideoPlayActivity, or the cast throws ClassCastException. initView runs
     * before where_item and tab_choose are assigned, so it sees both as 0.
     */
    public BasePager(Context context){
        this.context = context;
        VideoPlayActivity context1 = (VideoPlayActivity) context;
        chapterId=context1.chapterId;
        videoList = new ArrayList<>();
        videoList.clear();
        userVideoInfo = UserVideoInfoDao.getInstence().getUser(context);

        Video videoList1 = VideoListDao.getInstence(context).
                getData(context, userVideoInfo);
        // If no Video is found, videoList stays the empty list created above.
        if (videoList1 != null) {
            videoList=videoList1.getChapters();
        }

        view=initView();

        where_item = context1.get_Where_item();
        tab_choose = context1.diccodeId;
    }

    public abstract View initView();

    public View getView(){
        return view;
    }

    public abstract void initData();

    protected void refreshVideoList() {
        videoList.clear();
        userVideoInfo = UserVideoInfoDao.getInstence().getUser(context);
        Video videoList1 = VideoListDao.getInstence(context).
                getData(context, userVideoInfo);
        // If the reload finds no Video, videoList is left empty after the clear.
        if (videoList1 != null) {
            videoList=videoList1.getChapters();
        }
    }
}
