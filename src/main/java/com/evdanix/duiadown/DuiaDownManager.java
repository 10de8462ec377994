/*
 * Runs the download module as a singleton around the shared task map in DuiaDownData. init copies
 * stored preferences into DownloadConfig, loads the map, prepares DuiaDownTools and starts a
 * polling loop. Each checkLoop pass cancels the pending one-second RxTimer and schedules another
 * while any task is active, or once more after activity ends; it then asks DuiaDownTools to check
 * task status. Adding, pausing, starting and deleting tasks go through the map and
 * DuiaDownTools.changeStatus. Network changes and the mobile-data dialog set the DownloadConfig
 * flags and SPManager preferences that decide whether tasks are started or paused.
 */
package com.evdanix.duiadown;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.base.DelayListener;
import com.evdanix.tool_core.base.ViewClickListener;
import com.evdanix.tool_core.helper.ApplicationsHelper2;
import com.evdanix.tool_core.helper.AppPreferences;
import com.evdanix.tool_core.helper.RxTimer;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.net.NetworkWatcher;
import com.evdanix.tool_core.utils.FileUtils2;
import com.evdanix.tool_core.utils.NetworkUtils;

import download2.DownloadConfig;
import download2.DownloadStatusHelper;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

import utils.AppMarketUtils;
import toolkit.PrefsStore;

public class DuiaDownManager {
    /**
     * Created lazily by getInstance; destroy clears it so the next call builds a new manager,
     * while isLastLoop and the task map carry over.
     */
    private static DuiaDownManager mInstance;
    /**
     * Handle of the pending timer; checkLoop disposes it first, so a forced pass replaces the
     * scheduled tick instead of running beside it.
     */
    private Disposable dowmDis;
    /**
     * Set when a pass finds an active task; loop only starts a pass while it is false, so repeated
     * loop calls don't schedule extra timers.
     */
    private static volatile boolean isLoop;
    /**
     * Grants one trailing pass after activity stops; it flips to false when that pass is scheduled
     * and back to true when the following idle pass ends the loop.
     */
    private static volatile boolean isLastLoop = true;

    public static DuiaDownManager getInstance() {
        if (mInstance == null) {
            synchronized (DuiaDownManager.class) {
                if (mInstance == null) {
                    mInstance = new DuiaDownManager();
                }
            }
        }
        return mInstance;
    }

    private DuiaDownManager() {
    }


    private void checkLoop() {
        if (dowmDis != null) {
            dowmDis.dispose();
            dowmDis = null;
        }
        //是否还有需要循环检测的任务
        boolean isDowning = false;
        if (DuiaDownData.getDownTasks().values().size() > 0) {
            for (DownTaskEntity item : DuiaDownData.getDownTasks().values()) {
                // Active means DOWNLOAD, WAIT, ZIP_WAIT or ZIP_ING, or a CC task in FINISH, which
                // has not yet reached ZIP_FINISH; the first active task ends the scan.
                if (item.getStatus() == DownloadConfig.DOWNLOAD
                        || item.getStatus() == DownloadConfig.WAIT
                        || item.getStatus() == DownloadConfig.ZIP_WAIT
                        || item.getStatus() == DownloadConfig.ZIP_ING) {
                    isDowning = true;
                    break;
                }
                if (item.getDownType() == DownloadConfig.TYPE_DOWN_CC && item.getStatus() == DownloadConfig.FINISH) {
                    isDowning = true;
                    break;
                }
            }
            if (isDowning) {
                isLoop = true;
                realLoop();
                Log.e("LG", "下载循环中");
            } else {
                isLoop = false;
                // Trace with nothing active and isLastLoop true: this pass schedules one more tick
                // and sets it false; that tick again finds nothing, schedules nothing and sets it
                // back to true, so the loop stops after one trailing pass and the next loop call
                // can start it again.
                if (isLastLoop) {
                    realLoop();
                    isLastLoop = false;
                    Log.e("LG", "没有下载状态，但是进行最后一次循环");
                } else {
                    Log.e("LG", "没有下载状态，停止循环");
                    isLastLoop = true;
                }
            }
        } else {
            // An empty map follows the same one-trailing-pass rule as a map with no active task.
            isLoop = false;
            if (isLastLoop) {
                realLoop();
                isLastLoop = false;
                Log.e("LG", "size=0，但是进行最后一次循环");
            } else {
                Log.e("LG", "size=0，停止循环");
                isLastLoop = true;
            }
        }
        // Runs on every pass, including the one that stops the loop.
        DuiaDownTools.getTools().cheackTaskDownStatus();
    }

    /**
     * 切换下载dir
     */
    public void changeDownDir() {
        // Picks DOWNLOAD_DIR and DOWNLOAD_TYPE from the storage preference. The SD card setting
        // uses the card only when it exists and DOWNCHOOSE is 1, and the phone path otherwise; the
        // phone setting uses the phone path; any other setting prefers the phone path and falls
        // back to the card. If no branch qualifies, the previous values remain.
        if (AppPreferences.getStorageLocation().equals("SDCARD_STORAGE")) {
            if (FileUtils2.ISSDCARDEXSIT && FileUtils2.DOWNCHOOSE == 1) {
                DownloadConfig.DOWNLOAD_TYPE = 3;
                DownloadConfig.DOWNLOAD_DIR = FileUtils2.SDCARDVIDEOPATH + "duialiving" + File.separator;
            } else {
                if (!TextUtils.isEmpty(FileUtils2.PHOENVIDEOPATH)) {
                    DownloadConfig.DOWNLOAD_TYPE = 2;
                    DownloadConfig.DOWNLOAD_DIR = FileUtils2.PHOENVIDEOPATH + "duialiving" + File.separator;
                }
            }
        } else if (AppPreferences.getStorageLocation().equals("PHONE_STORAGE")) {
            if (!TextUtils.isEmpty(FileUtils2.PHOENVIDEOPATH)) {
                DownloadConfig.DOWNLOAD_TYPE = 2;
                DownloadConfig.DOWNLOAD_DIR = FileUtils2.PHOENVIDEOPATH + "duialiving" + File.separator;
            }
        } else {
            if (!TextUtils.isEmpty(FileUtils2.PHOENVIDEOPATH)) {
                DownloadConfig.DOWNLOAD_TYPE = 2;
                DownloadConfig.DOWNLOAD_DIR = FileUtils2.PHOENVIDEOPATH + "duialiving" + File.separator;
            } else if (FileUtils2.ISSDCARDEXSIT && FileUtils2.DOWNCHOOSE == 1) {
                DownloadConfig.DOWNLOAD_TYPE = 3;
                DownloadConfig.DOWNLOAD_DIR = FileUtils2.SDCARDVIDEOPATH + "duialiving" + File.separator;
            }
        }
    }

    public void pauseAll(int downType) {
        // The map walk and the status changes run on a new thread, so this returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (DownTaskEntity item : DuiaDownData.getDownTasks().values()) {
                    // Completed tasks, CC in ZIP_FINISH and video in FINISH, are skipped; among
                    // tasks of the requested type, only those whose status is none of FINISH,
                    // ZIP_ING, WRONG, ZIP_WAIT, ZIP_FINISH or ZIP_ERROR are set to PAUSE.
                    if ((item.getDownType() == DownloadConfig.TYPE_DOWN_CC && item.getStatus() == DownloadConfig.ZIP_FINISH)
                            || (item.getDownType() == DownloadConfig.TYPE_DOWN_VIDEO && item.getStatus() == DownloadConfig.FINISH)) {
                        continue;
                    }
                    if (downType == item.getDownType()) {
                        if (item.getStatus() == DownloadConfig.FINISH || item.getStatus() == DownloadConfig.ZIP_ING
                                || item.getStatus() == DownloadConfig.WRONG || item.getStatus() == DownloadConfig.ZIP_WAIT
                                || item.getStatus() == DownloadConfig.ZIP_FINISH
                                || item.getStatus() == DownloadConfig.ZIP_ERROR
                        ) {

                        } else {
                            DuiaDownTools.getTools().changeStatus(item, DownloadConfig.PAUSE);
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Same status filter over every type; being static, it can be called from the static
     * netDialogShow and from onNetChange.
     */
    public static void pauseAll() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (DownTaskEntity item : DuiaDownData.getDownTasks().values()) {
                    if (item.getStatus() == DownloadConfig.FINISH || item.getStatus() == DownloadConfig.ZIP_ING
                            || item.getStatus() == DownloadConfig.WRONG || item.getStatus() == DownloadConfig.ZIP_WAIT
                            || item.getStatus() == DownloadConfig.ZIP_FINISH
                            || item.getStatus() == DownloadConfig.ZIP_ERROR
                    ) {

                    } else {
                        DuiaDownTools.getTools().changeStatus(item, DownloadConfig.PAUSE);
                    }
                }
            }
        }).start();
    }

    public void startAll(int downType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (DownTaskEntity item : DuiaDownData.getDownTasks().values()) {
                    // Tasks in FINISH or ZIP_FINISH are skipped for every type, which is wider
                    // than pauseAll(int), whose first check skips FINISH only for video and
                    // ZIP_FINISH only for CC.
                    if (item.getStatus() == DownloadConfig.FINISH || item.getStatus() == DownloadConfig.ZIP_FINISH) {
                        continue;
                    }
                    if (downType == item.getDownType()) {
                        // Like the untyped start, 400, 12 and 200 are skipped; any other matching
                        // task is set to 100.
                        if (item.getStatus() != DownloadConfig.DOWNLOAD) {
                            DuiaDownTools.getTools().changeStatus(item, DownloadConfig.WAIT);
                        }
                    }
                }
            }
        }).start();
    }

    public void startAll() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (DownTaskEntity item : DuiaDownData.getDownTasks().values()) {
                    // Everything that is not FINISH, ZIP_FINISH or DOWNLOAD becomes WAIT across
                    // all types, including PAUSE, WRONG and the unzip states.
                    if (item.getStatus() == DownloadConfig.FINISH
                            || item.getStatus() == DownloadConfig.ZIP_FINISH
                            || item.getStatus() == DownloadConfig.DOWNLOAD) {

                    } else {
                        DuiaDownTools.getTools().changeStatus(item, DownloadConfig.WAIT);
                    }
                }
            }
        }).start();
    }

    public void init(Context app, String... uuids) {
        // Order matters: refreshConfig must set can_auto_down before DuiaDownData.init, whose
        // initData uses it to choose WAIT or PAUSE, and the map must be loaded before loop reads
        // it. sizeOutTip takes the free space on the phone download path.
        refreshConfig(app);
        DuiaDownData.init();
        DuiaDownTools.getTools().init(app);
        DownloadConfig.sizeOutTip = FileUtils.getFsAvailableSize(FileUtils2.PHOENVIDEOPATH);
        loop();
    }

    public void destroy(Context app) {
        // Saved before stopping, so states held only in memory, such as those set in initData,
        // reach the database.
        DuiaDownData.saveData();
        if (dowmDis != null) {
            dowmDis.dispose();
        }
        isLoop = false;
        // Only the manager is dropped; the map in DuiaDownData stays.
        mInstance = null;
    }

    public void loop() {
        // Starts a pass only when none is running, whereas mustLoop below always runs one and
        // cancels the pending tick.
        if (!isLoop) {
            Log.e("LG", "触发循环开始");
            checkLoop();
        } else {
            Log.e("LG", "正在循环中");
        }
    }

    public void mustLoop() {
        Log.e("LG", "强制循环一次");
        checkLoop();
    }

    private void realLoop() {
        // Asks RxTimer for a one-second timer and keeps its Disposable so the next checkLoop can
        // cancel it; onDelay runs checkLoop, which decides whether to schedule again.
        RxTimer.startTimer(TimeUnit.SECONDS, 1, new RxTimer.DisposableListener() {
            @Override
            public void getDisposable(Disposable disposable) {
                dowmDis = disposable;
            }
        }, new DelayListener() {
            @Override
            public void onDelay(Long millisUntilFinished) {
                checkLoop();
            }
        });
    }

    /**
     * @param taskItem 下载任务
     * @return 10 已加入下载，20 已在下载队列中，30 任务为空，40 缺少必要属性
     */
    public int addTaskSimple(DownTaskEntity taskItem) {
        //初始化参数检测
        if (taskItem == null) {
            com.tencent.mars.xlog.Log.e("DuiaDownManager", "addDown taskItem==null");
            return 30;
        }
        // Rejected with a toast before any name or path is built.
        if (taskItem.getDownType() == 0 || TextUtils.isEmpty(taskItem.getUrl())) {
            ToastHelper.show("暂不支持下载！");
            com.tencent.mars.xlog.Log.e("DuiaDownManager", "addDown taskItem 缺少必要属性 ==》" + taskItem.toString());
            return 40;
        }
        // A status of 0 becomes WAIT, which checkLoop counts as active, so the new task keeps the
        // loop running.
        if (taskItem.getStatus() == 0) {
            taskItem.setStatus(DownloadConfig.WAIT);
        }

        // Name and path are set on the passed entity even when it turns out to be a duplicate;
        // isOnTask compares only the generated file name against the map keys.
        String fileName = getFileName(taskItem);
        taskItem.setFileName(fileName);
        //确定路径
        String filePath = getFilePath(taskItem.getDownType(), fileName);
        taskItem.setFilePath(filePath);

        if (!isOnTask(taskItem.getFileName())) {
            DuiaDownData.addDown(taskItem);
            com.tencent.mars.xlog.Log.e("DuiaDownManager", "add to down task" + taskItem);
            return 10;
        } else {
            com.tencent.mars.xlog.Log.e("DuiaDownManager", "is aready on down task");
            return 20;
        }
    }

    public String getFilePath(int downType, String fileName) {
        // The result is DOWNLOAD_DIR, then cc/ or video/, then the name; for DOWNLOAD_DIR
        // /x/duialiving/ and the CC name data5abc9.zip that gives /x/duialiving/cc/data5abc9.zip.
        StringBuffer pathSB = new StringBuffer();
        pathSB.append(DownloadConfig.DOWNLOAD_DIR);
        if (downType == DownloadConfig.TYPE_DOWN_CC) {
            pathSB.append("cc/");
        } else {
            pathSB.append("video/");
        }
        File fileP = new File(pathSB.toString());
        // Only the folder is created, before the name is appended; a failed mkdirs is logged and
        // the path is still returned.
        if (!fileP.exists()) {
            boolean mkdirs = fileP.mkdirs();
            com.tencent.mars.xlog.Log.e("DUIA_", "++mkdirs :" + pathSB.toString() + "--" + mkdirs);
        }
        pathSB.append(fileName);
        return pathSB.toString();
    }

    public String getFileName(DownTaskEntity taskItem) {
        //确定名称
        StringBuffer nameSB = new StringBuffer();
        // CC names are data + class id + shortened URL + course id + .zip, and other types drop
        // the prefix and extension: class id 5, shortened URL abc and course id 9 give
        // data5abc9.zip or 5abc9. The name is the map key and the database lookup key, and
        // checkData relies on the CC suffix when it cuts at the last dot.
        if (taskItem.getDownType() == DownloadConfig.TYPE_DOWN_CC) {
            String fileName = "data" + taskItem.getClassId() +
                    DownloadStatusHelper.shortenName(taskItem.getUrl()) +
                    taskItem.getCourseId() + ".zip";
            nameSB.append(fileName);
        } else {
            String fileName = taskItem.getClassId() +
                    DownloadStatusHelper.shortenName(taskItem.getUrl()) +
                    taskItem.getCourseId();
            nameSB.append(fileName);
        }
        return nameSB.toString();
    }

    public void addCallback(String fileName, DownCallback callback) {
        DuiaDownTools.getTools().addCallback(fileName, callback);
    }

    public void removeCallback(String filePath) {
        DuiaDownTools.getTools().removeCallback(filePath);
    }

    public void changeStatus(String fileName, int status) {
        // An unknown file name gives null, which the overload below ignores.
        changeStatus(DuiaDownData.getDownTasks().get(fileName), status);
    }

    public void changeStatus(DownTaskEntity item, int status) {
        if (item != null) {
            DuiaDownTools.getTools().changeStatus(item, status);
        }
    }

    public void clickAction(Context context, String fileName) {
        DownTaskEntity target = DuiaDownData.getDownTasks().get(fileName);
        if (target != null) {
            DuiaDownTools.getTools().clickAction(context, target);
        }
    }

    public void delete(String fileName) {
        delete(DuiaDownData.getDownTasks().get(fileName));
    }

    public void delete(DownTaskEntity taskItem) {
        if (taskItem != null) {
            // Removes the map entry, then the database row, then hands the task to
            // DuiaDownTools.delete; a null task does nothing.
            DuiaDownData.getDownTasks().remove(taskItem.getFileName());
            DuiaDownData.remove2db(taskItem.getFileName());
            DuiaDownTools.getTools().delete(taskItem);
        }
    }

    public boolean isOnTask(String fileName) {
        // Looks only at the in-memory map.
        return DuiaDownData.getDownTasks().containsKey(fileName);
    }

    /**
     * 不再提示2G/3G/4G网络下载
     */
    public void setNo234GDownTip(Context context) {
        // Any stored value other than 0 makes isNeed234GDownTip return false.
        new PrefsStore(context, "TEXT_DOWN").putInt("DOWN_WARN_K", 1);
    }

    /**
     * 2g/3G/4G网络下下载提示窗口
     */
    public static void netDialogShow(Context context, String content, String cancel, String sure, DownTaskEntity chapterIntent, ViewClickListener cancelListener, ViewClickListener sureListener) {
        // A null context shows nothing. The dialog is built and shown from a post to the main
        // looper, since AlertDialog needs the UI thread.
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setMessage(content)
                        .setNegativeButton(AppMarketUtils.isNotEmpty(cancel) ? cancel : "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel records the refusal three ways, warn_mobile_down 2,
                                // can_mobile_down -1 and NET_ALLOW false, which refreshConfig then
                                // reads back. With a task, only that task is set to PAUSE through
                                // updateTask; otherwise every task is paused.
                                DownloadConfig.warn_mobile_down = 2;
                                DownloadConfig.can_mobile_down = -1;
                                SPManager.getInstance().putBooleanData(context, "NET_ALLOW", false);
                                DuiaDownManager.getInstance().refreshConfig(context);
                                if (chapterIntent != null) {
                                    chapterIntent.setStatus(DownloadConfig.PAUSE);
                                    DuiaDownData.updateTask(chapterIntent);
                                } else {
                                    pauseAll();
                                }
                                if (cancelListener != null) {
                                    cancelListener.onClick(null);
                                }
                            }
                        })
                        .setPositiveButton(AppMarketUtils.isNotEmpty(sure) ? sure : "开启", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirm sets can_mobile_down 1 and warn_mobile_down 1, so on
                                // later mobile switches onNetChange takes case 1, toasting and
                                // starting all tasks without asking again.
                                DownloadConfig.warn_mobile_down = 1;
                                DownloadConfig.can_mobile_down = 1;
                                if (chapterIntent != null) {
                                    chapterIntent.setStatus(DownloadConfig.WAIT);
                                    DuiaDownData.updateTask(chapterIntent);
                                } else {
                                    DuiaDownManager.getInstance().startAll();
                                }
                                // NET_ALLOW is stored before refreshConfig; the other order would
                                // read the old value and could reset can_mobile_down to -1.
                                SPManager.getInstance().putBooleanData(ApplicationsHelper2.getApp(), "NET_ALLOW", true);
                                DuiaDownManager.getInstance().refreshConfig(context);
                                // Forces a pass so the newly waiting tasks make the loop run.
                                DuiaDownManager.getInstance().mustLoop();
                                if (sureListener != null) {
                                    sureListener.onClick(null);
                                }
                            }
                        })
                        .create();
                dialog.show();
            }
        });
    }

    public boolean getAllow234GDown(Context app, boolean def) {
        boolean second_down = SPManager.getInstance().getBooleanData(app, "NET_ALLOW", def);
        return second_down;
    }

    /**
     * 4g下载开关设置
     */
    public void setAllow234GDown(Context app, boolean allow) {
        // The runtime flag and the preference are set together, so a later refreshConfig gives the
        // same value.
        DownloadConfig.can_mobile_down = allow ? 1 : -1;
        SPManager.getInstance().putBooleanData(app, "NET_ALLOW", allow);
    }

    public boolean isNeed234GDownTip(Context context) {
        // Returns true until setNo234GDownTip stores 1, since the default is 0.
        int k = new PrefsStore(context, "TEXT_DOWN").getInt("DOWN_WARN_K", 0);
        return k == 0;
    }

    /**
     * 自动下载开关设置
     */
    public void setAllowDownAuto(Context app, boolean allow) {
        // Same pattern as setAllow234GDown but for NET_AUTO, which refreshConfig reads with
        // default true.
        DownloadConfig.can_auto_down = allow ? 1 : -1;
        SPManager.getInstance().putBooleanData(app, "NET_AUTO", allow);
    }

    public boolean getAllowDownAuto(Context app, boolean def) {
        boolean second_down = SPManager.getInstance().getBooleanData(app, "NET_AUTO", def);
        return second_down;
    }

    /**
     * 网络状态变化的时候进行的相关操作
     */
    public void onNetChange(NetworkWatcher.NetType type) {
        // Nothing happens while can_down_count is 0 or less.
        if (DownloadConfig.can_down_count > 0) {
            if (NetworkWatcher.NetType.NONE == type) {
                pauseAll();
                ToastHelper.show("当前网络异常，已为您暂停缓存");
                com.tencent.mars.xlog.Log.e("网络", "没有网络 - 全部暂停");
            } else {
                //切换到移动网络
                if (NetworkUtils.isMobileConnected(ApplicationsHelper2.getApp())) {
                    if (DownloadConfig.can_mobile_down == 1) {
                        // With mobile download allowed, warn_mobile_down picks the reaction: -1
                        // asks through the dialog on the top activity, 1 toasts and starts every
                        // task, 2 pauses every task, and any other value does nothing.
                        switch (DownloadConfig.warn_mobile_down) {
                            case -1:
                                netDialogShow(ActivityUtils.getTopActivity(), "2G/3G/4G网络下缓存可能产生超额流量费，是否继续", "取消", "继续缓存", null, null, null);
                                break;
                            case 1:
                                ToastHelper.show("2G/3G/4G网络下缓存可能产生超额流量费");
                                getInstance().startAll();
                                break;
                            case 2:
                                pauseAll();
                                break;
                        }
                    } else {
                        // With mobile download not allowed, every task is paused with a toast
                        // after TIME_PERIOD on the main thread.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ToastHelper.show("2G/3G/4G网络下已为您暂停缓存，继续缓存可能产生超额流量费！");
                                pauseAll();
                                com.tencent.mars.xlog.Log.e("网络", "移动网络 - 不让下载 -- 333 -全部暂停");
                            }
                        }, DownloadConfig.TIME_PERIOD);
                    }
                } else if (NetworkWatcher.NetType.WIFI == type) {
                    // On Wi-Fi, tasks restart only when auto download is on, again after
                    // TIME_PERIOD; otherwise nothing changes.
                    if (DownloadConfig.can_auto_down == 1) {
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startAll();
                                ToastHelper.show("已切换到WiFi网络，自动为您下载离线任务");
                                com.tencent.mars.xlog.Log.e("网络", "wifi - 开启了自动下载 -- 000-全部开启下载");
                            }
                        }, DownloadConfig.TIME_PERIOD);
                    }
                }
            }

        }
    }

    public void refreshConfig(Context app) {
        // Without saved values, mobile download is off and auto download is on; both become 1 or
        // -1 in DownloadConfig.
        boolean second_down = SPManager.getInstance().getBooleanData(app, "NET_ALLOW", false);
        boolean auto_down = SPManager.getInstance().getBooleanData(app, "NET_AUTO", true);
        DownloadConfig.can_mobile_down = second_down ? 1 : -1;
        DownloadConfig.can_auto_down = auto_down ? 1 : -1;
    }
}
