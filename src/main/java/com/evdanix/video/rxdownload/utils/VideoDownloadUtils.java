/*
 * Wraps a database helper (DbDownUtil) and a download manager (RxDownManager) behind one facade
 * for DownloadInfoBean download records. The constructor, reached through getInstance, is what
 * fills the static dbUtil and downmanager fields, so getInstance must run before any static method
 * here. Queries go to dbUtil, while start, pause, delete, error and finish actions go to
 * downmanager. addDownTaskInfo touches both: it saves the record and then hands it to the manager.
 * A video line choice is read from the online config, and a download flag is written to
 * SharedPreferences.
 */
package com.evdanix.video.rxdownload.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.evdanix.onlineconfig.api.OnlineConfigManager;
import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.rxdownload.RxRetrofitApp;
import com.evdanix.video.rxdownload.download.courseware.RxDownManager;

import java.util.List;

import callback.DelDownloadingCallback;

public class VideoDownloadUtils {
    /*
        下载设置使用的 SharedPreferences 文件名

     */
    public static final String RETROFITDOWN = "rxdown";
    private static VideoDownloadUtils instanse;
    /**
     * Static, but assigned only in the constructor, so it stays null until getInstance has run
     * once.
     */
    public static DbDownUtil dbUtil;
    public static RxDownManager downmanager;
    public DelDownloadingCallback listener;

    public VideoDownloadUtils() {
        dbUtil = DbDownUtil.getInstance();
        downmanager = RxDownManager.getInstance();


    }


    public static VideoDownloadUtils getInstance() {
        // The first null check skips locking once the instance exists. The second check, inside
        // the lock, stops two threads that both passed the first check from each building an
        // instance.
        if (instanse == null) {
            synchronized (DbDownUtil.class) {
                if (instanse == null) {
                    instanse = new VideoDownloadUtils();
                }
            }
        }
        return instanse;
    }

    //查询所有下载信息  包含下载中的与已经完成的
    public static List<DownloadInfoBean> queryAllDowninfo(int type) {
        // Returns null instead of a list when getInstance has not yet run, so callers must check
        // for null as well as for an empty list.
        if (dbUtil != null) {
            return dbUtil.queryDownAll(type);
        }
        return null;
    }

    //查询所有下载中的条目
    public static List<DownloadInfoBean> queryAllDowninginfo() {
        if (dbUtil != null) {
            return dbUtil.queryDowningAll();
        }
        return null;
    }


    public static List<DownloadInfoBean> queryAllDownedinfo() {
        return dbUtil.queryDownedAll();
    }

    public static void addDownTaskInfo(DownloadInfoBean info) {
        if (null != info) {
            // The record is saved to the database first and then given to the manager, so it is
            // stored before the manager starts working on it.
            dbUtil.save(info);
            downmanager.setDownLoadInfo(info);
        }
    }

    public static void update(DownloadInfoBean info) {
        dbUtil.update(info);
    }


    public static void updateDowninginfos() {
        downmanager.updateDowningInfowithbefore();
    }


    public static void updateDowninginfos(int type) {
        downmanager.updateDowningInfowithbefore(type);
    }


    public void clickStartAll(List<DownloadInfoBean> listbeans) {
        downmanager.clickStartALL(listbeans);


    }

    public void clickPauseAll(List<DownloadInfoBean> listbeans) {
        downmanager.clickPauseALL(listbeans);

    }

    public void setLet234Gdown(boolean b) {


        // Writes to the "rxdown" preferences file under the key "islet234G". commit writes
        // synchronously.
        SharedPreferences preferences = RxRetrofitApp.getApplication().getSharedPreferences(RETROFITDOWN, Activity.MODE_PRIVATE);
        // 存入数据
        SharedPreferences.Editor editor = preferences.edit();
        // 存入boolean类型的数据
        editor.putBoolean("islet234G", b);
        // 提交所有存入的数据
        editor.commit();


    }

    //删除
    public void clickDelete(List<DownloadInfoBean> listbeans) {
        // A null or empty list returns without calling the manager.
        if (listbeans != null && listbeans.size() > 0) {
            downmanager.onClickDelete(listbeans);

        }
    }

    //判断是否已经缓存了
    public int isExist(DownloadInfoBean bean) {

        return dbUtil.queryExist(bean);

    }

    public void clickStart(DownloadInfoBean bean) {
        if (bean != null) {
            downmanager.onClickStart(bean);

        }


    }

    public void clickPuase(DownloadInfoBean bean) {
        if (bean != null) {
            downmanager.pause(bean);

        }

    }

    public void onError(DownloadInfoBean bean) {

        downmanager.onError(bean);
    }


    //点击操作时
    public void clickAction(DownloadInfoBean bean) {
        if (bean != null) {
            // For example, a bean in state 2 is started, while one in state 1 or any other value
            // is paused.
            if (bean.getStateInte() == 2) {//状态为2时开始下载，否则暂停


                clickStart(bean);
            } else {
                clickPuase(bean);
            }
        }

    }

    //下载完成
    public void OnTaskFinish(DownloadInfoBean bean) {
        if (bean != null) {
            downmanager.onTaskFinish(bean);

        }
    }

    //查询是否存在
    public DownloadInfoBean queryDowningByFilepath(String path) {
        DownloadInfoBean infos = dbUtil.queryDowningByFilepath(path);
        return infos;
    }

    public static DownloadInfoBean queryDownloding() {

        return dbUtil.queryDowning();
    }


    public static List<DownloadInfoBean> queryAllDownedinfo(int role) {
        // Role 0 maps to the combined queryDownedAll0and2 query. Any other role, such as 1, is
        // passed straight through as the filter.
        if (role == 0) {
            return dbUtil.queryDownedAll0and2();

        } else {

            return dbUtil.queryDownedAll(role);
        }
    }

    public static List<DownloadInfoBean> queryAllDowninginfo(int role) {
        if (dbUtil != null) {
            // Uses the same role split as queryAllDownedinfo(int), but returns null when dbUtil is
            // not yet set.
            if (role == 0) {
                return dbUtil.queryDowningAll0and2();
            } else {
                return dbUtil.queryDowningAll(role);

            }

        }
        return null;
    }


    public void isHaveDowding(DownloadInfoBean bean) {
        if (bean != null) {
            downmanager.isHaveDowding(bean);
        }
    }


    //查询所有已经下载完成的条目
    public void getAllDownedCourseClasses() {
        dbUtil.queryDownedAll();
    }

    public void activityStart(List<DownloadInfoBean> mlist) {
        // Starts at most one item: the first one in list order whose state is 1, after which break
        // ends the loop. An empty list starts nothing.
        for (DownloadInfoBean down : mlist) {
            if (down.getStateInte() == 1) { //下载状态
                clickStart(down);
                break;
            }
        }
    }

    public void setDelDownloadingVideoCallback(DelDownloadingCallback listener) {
        this.listener = listener;

    }

/*
*
*
* 线路只返回 1 或 2：空值或"1"为 1，其余为 2
* */
    public int getVideoLine(Context ctx) {
        String cacheValue = OnlineConfigManager.getInstance().getCachedValue(ctx, "videoLineRoad");//线路

        // Strings are compared exactly, so "1" gives 1 while " 1" or "01" gives 2.
        return !cacheValue.isEmpty() && !cacheValue.equals("1") ? 2 : 1;
    }


}
