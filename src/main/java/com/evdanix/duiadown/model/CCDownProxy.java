/*
 * Adapts DownTaskEntity operations to the CCDownloadTask entries that DownloadCache holds under
 * each entity's download key. Status changes are written to both the cache task and the entity,
 * and the entity is then saved through DuiaDownData.updateTask. init must run before the other
 * methods so DownloadCache is set up; DuiaDownTools calls it whenever it creates this proxy.
 */
package com.evdanix.duiadown.model;

import android.content.Context;

import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.helper.ToastHelper;
import com.tencent.mars.xlog.Log;

import downloadcache.DownloadCache;

import download2.DownloadConfig;
import downloadinfo.CCDownloadTask;

import download2.DownloadStatusHelper;

public class CCDownProxy implements IDuiaDownProxy {

    /*-------------------变量--------------------*/

    private Context ctx;

    /*-------------------方法--------------------*/

    public CCDownProxy(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public void clickAction(Context ctx, DownTaskEntity taskEntity) {
        Log.e("CCDownProxy", "--clickAction--DownTaskEntity:" + taskEntity);
        Log.i("DUIA_", "--clickAction--DownTaskEntity:" + taskEntity);
        // The cache task's status, not the entity's, chooses the action when a cache entry exists.
        CCDownloadTask downInfo = DownloadCache.getTaskMap().
                get(taskEntity.getDownKey() != null ? taskEntity.getDownKey().toString() : "");
        if (downInfo != null) {
            switch (downInfo.getStatus()) {
                case DownloadConfig.WAIT:
                    //等待中：变为暂停
                    taskEntity.setStatus(DownloadConfig.PAUSE);
                    downInfo.setStatus(DownloadConfig.PAUSE);
                    DuiaDownData.updateTask(taskEntity);
                    break;
                // A running task is stopped first and then marked paused in both the cache and the
                // entity.
                case DownloadConfig.DOWNLOAD:
                    //停止下载
                    downInfo.stop();
                    //更新
                    downInfo.setStatus(DownloadConfig.PAUSE);
                    taskEntity.setStatus(DownloadConfig.PAUSE);
                    DuiaDownData.updateTask(taskEntity);
                    break;
                case DownloadConfig.WRONG:
                    //下载失败：变为暂停
                    taskEntity.setStatus(DownloadConfig.PAUSE);
                    downInfo.setStatus(DownloadConfig.PAUSE);
                    DuiaDownData.updateTask(taskEntity);
                    break;
                // An unzip failure restarts the cache task without changing or saving the entity's
                // status.
                case DownloadConfig.ZIP_ERROR:
                    ToastHelper.showToast("解压失败，文件重新加入下载队列");
                    downInfo.start();
                    break;
                default:
                    break;
            }
        } else {
            // With no cache entry, a waiting, downloading or failed entity is simply marked paused
            // and saved; a paused entity is left unchanged.
            switch (taskEntity.getStatus()) {
                case DownloadConfig.WAIT:
                case DownloadConfig.DOWNLOAD:
                case DownloadConfig.WRONG:
                case DownloadConfig.ZIP_ERROR:
                    taskEntity.setStatus(DownloadConfig.PAUSE);
                    DuiaDownData.updateTask(taskEntity);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 初始化
     */
    @Override
    public void init() {
        DownloadCache.init();
    }

    /**
     * 修改下载状态
     *
     * @param taskEntity   下载任务
     * @param downInfoCode 下载状态编码
     */
    @Override
    public void changeStatus(final DownTaskEntity taskEntity, final int downInfoCode) {
        if (taskEntity == null) {
            return;
        }
        //检测下载状态编码是否存在
        if (!DownloadStatusHelper.isKnownStatus(downInfoCode)) {
            Log.e("DUIA_", "DOWN状态码异常--》" + downInfoCode);
        }
        //存储配置
        CCDownloadTask config = DownloadCache.getTaskMap().get(taskEntity.getDownKey());
        if (config != null) {
            //1. 同步状态
            config.setStatus(downInfoCode);
            // PAUSE stops the cache task and DOWNLOAD starts it; any other code only sets its
            // status. The entity is updated even if the cache has no task.
            if (downInfoCode == DownloadConfig.PAUSE) {
                config.stop();
            } else if (downInfoCode == DownloadConfig.DOWNLOAD) {
                config.start();
            }
        }
        //2. 更新任务
        taskEntity.setStatus(downInfoCode);
        DuiaDownData.updateTask(taskEntity);
    }

    /**
     * 新增任务
     */
    @Override
    public void addDown(DownTaskEntity downTaskEntity) {
        // Entities without download info are ignored. The entity's status is passed through
        // unchanged, so callers set DOWNLOAD first.
        if (downTaskEntity != null && downTaskEntity.getDownInfo() != null) {
            Log.e("CCDownProxy", "addDown");
            DownloadCache.addTask(downTaskEntity.getDownInfo(), downTaskEntity.getDownKey(), downTaskEntity.getStatus());
        }
    }

    /**
     * 删除
     */
    @Override
    public void delete(DownTaskEntity downEntity) {
        if (downEntity == null) {
            return;
        }
        // Removes only the cache entry for the key; the stored entity is not changed here.
        DownloadCache.removeTask(downEntity.getDownKey());
    }
}
