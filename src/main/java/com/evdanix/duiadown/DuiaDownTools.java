/*
 * Coordinates two kinds of download task. Tasks of the CC type go through a lazily created
 * CCDownProxy and DownloadCache, and video-type tasks go to AudioDownHelper. cheackTaskDownStatus
 * runs one pass: it copies each task's progress from DownloadCache and counts tasks by status. It
 * then either starts one waiting task or pauses work, depending on the network and the mobile-data
 * settings, syncs the cache, checks free storage and calls every registered callback. The click,
 * status-change and delete entry points route by download type and then ask DuiaDownManager to
 * loop again. The singleton's proxy, its tagged callback map and static counters in DownloadConfig
 * make up the shared state.
 */
package com.evdanix.duiadown;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.evdanix.audiodown.AudioDownHelper;
import com.evdanix.duiadown.model.CCDownProxy;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.helper.ApplicationsHelper2;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.utils.FileUtils2;
import com.evdanix.tool_core.utils.NetworkUtils;
import com.tencent.mars.xlog.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import downloadcache.DownloadCache;

import downloadinfo.CCDownloadTask;

import download2.DownloadConfig;

/**
 * Description：下载工具类<br>
 */
public class DuiaDownTools {

    /*-------------------变量--------------------*/

    private volatile static DuiaDownTools mInstance;
    /**
     * Callbacks are keyed by tag, and adding with a tag already present replaces the earlier
     * callback. ConcurrentHashMap rejects null values, so a null callback passed to addCallback
     * throws instead of being stored.
     */
    private Map<String, DownCallback> callbackMap = new ConcurrentHashMap<>();
    /**
     * Null until initCCDown or init(ctx) creates it, so every CC path checks it first and creates
     * it on demand.
     */
    private CCDownProxy mCCDownProxy;

    /*-------------------方法--------------------*/

    private DuiaDownTools() {
    }

    /**
     * mInstance is volatile, so a thread that passes the unsynchronized first check never sees a
     * partly constructed instance.
     */
    public static DuiaDownTools getTools() {
        // 双重检查加锁
        if (mInstance == null) {
            synchronized (DuiaDownTools.class) {
                if (mInstance == null) {
                    mInstance = new DuiaDownTools();
                }
            }
        }
        return mInstance;
    }

    /**
     * Uses the application context, not a caller's, and replaces any existing proxy, so callers
     * only invoke it when mCCDownProxy is null.
     */
    private void initCCDown() {
        mCCDownProxy = new CCDownProxy(ApplicationsHelper2.getContext());
        mCCDownProxy.init();
    }

    /**
     * 检测下载状态
     * 1. 重置状态
     * 2. 处理网络状态、下载任务、缓存空间
     * 3. 完成后通知所有回调
     */
    public void cheackTaskDownStatus() {
        // resetDownState() runs on the calling (main) thread when subscribed: it shows a toast and
        // restarts the loop's main-thread timer. An exception from it reaches onError, not the caller.
        Observable.fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return resetDownState();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean value) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Callbacks are also invoked on failure, so listeners refresh whether or
                        // not the pass finished.
                        for (DownCallback downCallback : callbackMap.values()) {
                            if (downCallback != null) {
                                downCallback.callback();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Runs on the main thread after the single onNext(true), giving each
                        // callback one notification per pass.
                        for (DownCallback downCallback : callbackMap.values()) {
                            if (downCallback != null) {
                                downCallback.callback();
                            }
                        }
                    }
                });
    }

    /**
     * 重置下载状态并自动开启下载
     */
    private boolean resetDownState() {
        // Copies the map's values so sorting does not touch the shared task map. Sorting ascending
        // by add time means the oldest waiting task is started first; for example, tasks added at
        // 100 and 50 that are both waiting lead to the one added at 50 being started.
        List<DownTaskEntity> taskEntityList = new ArrayList<>(DuiaDownData.getDownTasks().values());
        // 按时间排序
        Collections.sort(taskEntityList, new Comparator<DownTaskEntity>() {
            @Override
            public int compare(DownTaskEntity o1, DownTaskEntity o2) {
                return Long.compare(o1.getAddTime(), o2.getAddTime());
            }
        });
        DownTaskEntity downMinEntity = null;
        int wait_down_num = 0;
        int have_down_num = 0;
        int stop_down_num = 0;
        /**
         * 【1. 重置状态】
         */
        for (DownTaskEntity downEntity : taskEntityList) {
            /** 【1.1 更新状态】 */
            updateItemInfo(downEntity);
            /** 【1.2 检测下一个最小等待任务】 */
            if (downEntity.getStatus() == DownloadConfig.DOWNLOAD) {
                //1. 下载中
                have_down_num++;
            } else if (downEntity.getStatus() == DownloadConfig.WAIT) {
                //2. 等待中
                wait_down_num++;
                if (downMinEntity == null) {
                    downMinEntity = downEntity;
                }
            } else if (downEntity.getStatus() == DownloadConfig.PAUSE) {
                //3. 停止
                stop_down_num++;
            } else if (downEntity.getStatus() == DownloadConfig.WRONG
                    || downEntity.getStatus() == DownloadConfig.ZIP_ERROR) {
                // Failed and unzip-error tasks are only logged and are left out of every count
                // below.
                Log.i("DuiaDownTools", "失败---" + downEntity.toString());
            }
        }
        /**
         * 【2. 初始化状态】
         */
        DownloadConfig.can_down_count = have_down_num + wait_down_num + stop_down_num;
        // can_down_count covers downloading, waiting and paused tasks, while have_down_count
        // covers only downloading and waiting and gates the storage check below. For example, 1
        // downloading, 2 waiting and 3 paused give can_down_count 6 and have_down_count 3.
        DownloadConfig.have_down_count = have_down_num + wait_down_num;
        /** 【2.1 网络状态】 */
        if (NetworkUtils.isWifiConnected(ApplicationsHelper2.getContext())) {
            // 有网络
            if (have_down_num < DownloadConfig.MULTI_TASK_MAX) {
                // On Wi-Fi, while fewer than MULTI_TASK_MAX tasks were downloading at count time,
                // only the first waiting task in add-time order is handled and the loop breaks, so
                // other waiting tasks start on later passes. A waiting task of any other type also
                // ends the loop without starting anything.
                for (DownTaskEntity downTaskEntity : taskEntityList) {
                    if (downTaskEntity != null && downTaskEntity.getStatus() == DownloadConfig.WAIT) {
                        /** 【1.3 如果有等待中任务就执行】 */
                        if (downTaskEntity.getDownType() == DownloadConfig.TYPE_DOWN_CC) {
                            // The status is set to DOWNLOAD before the hand-off because
                            // CCDownProxy.addDown passes the entity's current status to
                            // DownloadCache.addTask.
                            downTaskEntity.setStatus(DownloadConfig.DOWNLOAD);
                            if (mCCDownProxy == null) {
                                initCCDown();
                            }
                            mCCDownProxy.addDown(downTaskEntity);
                        } else if (downTaskEntity.getDownType() == DownloadConfig.TYPE_DOWN_VIDEO) {
                            downTaskEntity.setStatus(DownloadConfig.DOWNLOAD);
                            AudioDownHelper.getInstance().addDown(downTaskEntity);
                        }
                        break;
                    }
                }
            }
        } else if (NetworkUtils.isMobileConnected(ApplicationsHelper2.getContext())) {
            // 手机网络
            if (DownloadConfig.warn_mobile_down == 2 || DownloadConfig.can_mobile_down != 1) {
                // On mobile data, when warn_mobile_down equals 2 or can_mobile_down is not 1,
                // every waiting task is marked paused and every running one is stopped through
                // changeStatus.
                for (DownTaskEntity downEntity : taskEntityList) {
                    if (downEntity != null) {
                        if (downEntity.getStatus() == DownloadConfig.WAIT) {
                            downEntity.setStatus(DownloadConfig.PAUSE);
                        } else if (downEntity.getStatus() == DownloadConfig.DOWNLOAD) {
                            // changeStatus stops the task in its downloader, saves the entity and
                            // calls DuiaDownManager.loop before the local status is set again.
                            changeStatus(downEntity, DownloadConfig.PAUSE);
                            downEntity.setStatus(DownloadConfig.PAUSE);
                        }
                    }
                }
            } else {
                // With mobile downloading allowed, mobile data behaves like Wi-Fi: at most one
                // oldest waiting task is started per pass.
                if (have_down_num < DownloadConfig.MULTI_TASK_MAX) {
                    for (DownTaskEntity downTaskEntity : taskEntityList) {
                        if (downTaskEntity != null && downTaskEntity.getStatus() == DownloadConfig.WAIT) {
                            if (downTaskEntity.getDownType() == DownloadConfig.TYPE_DOWN_CC) {
                                downTaskEntity.setStatus(DownloadConfig.DOWNLOAD);
                                if (mCCDownProxy == null) {
                                    initCCDown();
                                }
                                mCCDownProxy.addDown(downTaskEntity);
                            } else if (downTaskEntity.getDownType() == DownloadConfig.TYPE_DOWN_VIDEO) {
                                downTaskEntity.setStatus(DownloadConfig.DOWNLOAD);
                                AudioDownHelper.getInstance().addDown(downTaskEntity);
                            }
                            break;
                        }
                    }
                }
            }
        } else if (NetworkUtils.isConnected()) {
            // A connection that is neither Wi-Fi nor mobile is treated like disallowed mobile
            // data. With no connection at all, no branch runs and statuses stay as they are.
            for (DownTaskEntity downEntity : taskEntityList) {
                if (downEntity != null) {
                    if (downEntity.getStatus() == DownloadConfig.WAIT) {
                        downEntity.setStatus(DownloadConfig.PAUSE);
                    } else if (downEntity.getStatus() == DownloadConfig.DOWNLOAD) {
                        changeStatus(downEntity, DownloadConfig.PAUSE);
                        downEntity.setStatus(DownloadConfig.PAUSE);
                    }
                }
            }
        }
        /** 【2.2 下载任务】 */
        Map<String, CCDownloadTask> taskMap = DownloadCache.getTaskMap();
        // Each cached CC task is synced and the cache is refreshed after the status changes above,
        // so the cache reflects this pass's pauses and starts.
        for (Map.Entry<String, CCDownloadTask> taskEntry : taskMap.entrySet()) {
            taskEntry.getValue().sync();
        }
        DownloadCache.refresh();
        /** 【2.3 缓存空间】 */
        if (DownloadConfig.have_down_count > 0) {
            // sizeOutTip is re-read on every pass while some task is downloading or waiting.
            DownloadConfig.sizeOutTip = FileUtils.getFsAvailableSize(FileUtils2.PHOENVIDEOPATH);
            // When free space under the video path falls below LOW_SIZE, a tip is shown and every
            // task is paused. This only runs if the counts taken before any pausing show
            // downloading or waiting tasks.
            if (DownloadConfig.sizeOutTip < DownloadConfig.LOW_SIZE) {
                ToastHelper.showTip("手机存储空间不足，请清理后再进行缓存");
                DuiaDownManager.pauseAll();
            }
        }
        // The result is always true; it only drives the observer into onComplete.
        return true;
    }

    /**
     * 更新下载信息
     */
    private void updateItemInfo(DownTaskEntity taskEntity) {
        // Only CC tasks take size, total and status from the cache entry with the same download
        // key. Video tasks, and CC tasks with no cache entry, keep their stored values.
        if (taskEntity == null) return;
        if (taskEntity.getDownType() == DownloadConfig.TYPE_DOWN_CC) {
            //更新列表数据
            CCDownloadTask task = DownloadCache.getTaskMap().get(taskEntity.getDownKey());
            if (task != null) {
                taskEntity.setDownSize(task.getDownSize());
                taskEntity.setTotalSize(task.getTotalSize());
                // The cache status overrides the entity's, so the counts in resetDownState reflect
                // the cache.
                if (taskEntity.getStatus() != task.getStatus()) {
                    taskEntity.setStatus(task.getStatus());
                }
            }
        }
    }

    /**
     * 修改任务下载状态
     */
    public void changeStatus(DownTaskEntity downTaskEntity, int downStatus) {
        // downTaskEntity must be non-null. For other download types nothing is changed, but the
        // loop below still runs.
        if (downTaskEntity.getDownType() == DownloadConfig.TYPE_DOWN_CC) {
            if (mCCDownProxy == null) {
                initCCDown();
            }
            mCCDownProxy.changeStatus(downTaskEntity, downStatus);
        } else if (downTaskEntity.getDownType() == DownloadConfig.TYPE_DOWN_VIDEO) {
            AudioDownHelper.getInstance().changeStatus(downTaskEntity, downStatus);
        }
        // Looping again after a status change lets the next waiting task start.
        DuiaDownManager.getInstance().loop();
    }

    /**
     * 处理item的点击事件
     */
    public void clickAction(Context ctx, DownTaskEntity entity) {
        // A paused task is resumed according to the network. Mobile data is checked first: with
        // downloading enabled and warn_mobile_down equal to 1, the task is queued as WAIT after a
        // toast. Otherwise a dialog built by netDialogShow decides. On other connected networks
        // this branch does nothing.
        if (entity != null) {
            if (entity.getStatus() == DownloadConfig.PAUSE) {
                //1. 点击的是暂停状态，需要弹框处理
                CCDownloadTask task = null;
                if (entity.getDownType() == DownloadConfig.TYPE_DOWN_CC) {
                    task = DownloadCache.getTaskMap().get(entity.getDownKey());
                }
                if (NetworkUtils.isMobileConnected(ApplicationsHelper2.getContext())) {
                    if (DownloadConfig.can_mobile_down == 1) {
                        if (DownloadConfig.warn_mobile_down == 1) {
                            ToastHelper.showToast("2G/3G/4G网络下缓存可能产生超额流量费");
                            //用户已经同意提示
                            entity.setStatus(DownloadConfig.WAIT);
                            if (task != null) {
                                task.setStatus(DownloadConfig.WAIT);
                            }
                            // Only marks the task WAIT in both the entity and the cache; the
                            // actual start happens on the loop pass triggered at the end of this
                            // method.
                            DuiaDownData.updateTask(entity);
                        } else {
                            //用户未提示
                            DuiaDownManager.netDialogShow(ctx, "2G/3G/4G网络下缓存可能产生超额流量费，是否继续", "取消", "继续缓存", entity, null, null);
                        }
                    } else {
                        //提示开启2，3，4G开关
                        DuiaDownManager.netDialogShow(ctx, "使用2G/3G/4G网络缓存可能产生超额流量费，确定要开启吗？开启后，可在设置界面重新关闭。", null, null, entity, null, null);
                    }
                } else if (NetworkUtils.isWifiConnected(ApplicationsHelper2.getContext())) {
                    entity.setStatus(DownloadConfig.WAIT);
                    if (task != null) {
                        task.setStatus(DownloadConfig.WAIT);
                    }
                    // On Wi-Fi the paused task is queued as WAIT without any prompt.
                    DuiaDownData.updateTask(entity);
                } else if (!NetworkUtils.isConnected()) {
                    //设置当前状态为暂停状态
                    entity.setStatus(DownloadConfig.PAUSE);
                    DuiaDownData.updateTask(entity);
                    // With no connection the task stays paused and is saved again before the
                    // toast.
                    ToastHelper.showToast("当前网络异常，已为您暂停缓存");
                }
            } else {
                //2. 点击的不是暂停状态
                if (entity.getDownType() == DownloadConfig.TYPE_DOWN_CC) {
                    if (mCCDownProxy == null) {
                        initCCDown();
                    }
                    // Clicks on tasks that are not paused are delegated, and for CC tasks
                    // CCDownProxy decides by the cache task's status.
                    mCCDownProxy.clickAction(ctx, entity);
                } else if (entity.getDownType() == DownloadConfig.TYPE_DOWN_VIDEO) {
                    AudioDownHelper.getInstance().clickAction(ctx, entity);
                }
            }
        }
        // mustLoop runs even when entity is null, so every click triggers a status pass.
        DuiaDownManager.getInstance().mustLoop();
    }

    /**
     * 删除任务
     */
    public void delete(DownTaskEntity delTarget) {
        // delTarget must be non-null; unknown types are skipped but the loop still runs.
        if (delTarget.getDownType() == DownloadConfig.TYPE_DOWN_CC) {
            if (mCCDownProxy == null) {
                initCCDown();
            }
            mCCDownProxy.delete(delTarget);
        } else if (delTarget.getDownType() == DownloadConfig.TYPE_DOWN_VIDEO) {
            AudioDownHelper.getInstance().delete(delTarget);
        }
        DuiaDownManager.getInstance().loop();
    }

    /**
     * Uses the caller's context and does nothing if a proxy already exists, whether it came from
     * here or from initCCDown.
     */
    public void init(Context ctx) {
        if (mCCDownProxy == null) {
            mCCDownProxy = new CCDownProxy(ctx);
            mCCDownProxy.init();
        }
    }

    /*-------------------添加、删除回调--------------------*/

    /**
     * 添加的回调
     */
    public void addCallback(String callbackTag, DownCallback downCallback) {
        // A null or empty tag is logged and not stored; removeCallback applies the same rule.
        if (!TextUtils.isEmpty(callbackTag)) {
            callbackMap.put(callbackTag, downCallback);
        } else {
            Log.e("DuiaDownTools", "callback中 tag 不能为null！！！");
        }
    }

    /**
     * 删除加的回调
     */
    public void removeCallback(String callbackTag) {
        if (!TextUtils.isEmpty(callbackTag)) {
            callbackMap.remove(callbackTag);
        } else {
            Log.e("DuiaDownTools", "callback中 tag 不能为null！！！");
        }
    }
}
