/*
 * Keeps download tasks in a map keyed by file name and mirrors them in the greenDAO DownTaskEntity
 * table. init loads the table into the map once, moves interrupted tasks to WAIT or PAUSE
 * according to the auto-download flag, then checkData drops finished CC and video tasks whose
 * files are gone. addDown writes the row first, stores the returned id on the entity, adds the
 * entity to the map and forces a manager loop pass. The updateTask overloads, remove2db and
 * saveData push later changes back to the table.
 */
package com.evdanix.duiadown;

import android.text.TextUtils;

import com.evdanix.downtool.duia.entity.DownloadInfo;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.textdown.dao.DownTaskEntityDao;
import com.tencent.mars.xlog.Log;

import download2.DownloadConfig;
import textdb.DaoManager;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import utils.AppMarketUtils;

import downloadcache.DownloadCache;

public class DuiaDownData {
    /**
     * Read by the manager's worker threads and changed by this class; keys are file names, so two
     * tasks with the same name replace each other.
     */
    private static Map<String, DownTaskEntity> mDownTasksMap = new ConcurrentHashMap<>();

    public static void addDown(DownTaskEntity taskItem) {
        if (taskItem == null) {
            Log.e("DuiaDownData", "添加下载失败，下载内容为空");
            return;
        }
        // The row is written first so that the row id returned by insertOrReplace can be stored on
        // the entity; updateTask later loads rows by this id.
        long id = insertInfo2db(taskItem);
        taskItem.setId(id);
        addDownTasks(taskItem);
        DuiaDownManager.getInstance().mustLoop();
    }

    private static void addDownTasks(DownTaskEntity taskItem) {
        if (mDownTasksMap == null) {
            mDownTasksMap = new ConcurrentHashMap<>();
        }
        mDownTasksMap.put(taskItem.getFileName(), taskItem);
    }

    /**
     * 检查和矫正数据
     */
    public static void checkData() {
        //清除本地文件已不存在的缓存记录
        Iterator<Map.Entry<String, DownTaskEntity>> it = mDownTasksMap.entrySet().iterator();
        DownTaskEntityDao downTaskDao = DaoManager.getInstance().getDaoSession().getDownTaskEntityDao();
        while (it.hasNext()) {
            Map.Entry<String, DownTaskEntity> entry = it.next();
            String key = entry.getKey();
            DownTaskEntity value = entry.getValue();
            if (key == null || value == null) {
                it.remove();
                continue;
            }
            //cc课件：去掉后缀的路径不存在时删除记录
            if (value.getStatus() == DownloadConfig.ZIP_FINISH && value.getDownType() == DownloadConfig.TYPE_DOWN_CC) {
                String path = value.getFilePath();
                // Cuts at the last dot, so .../cc/data5abc9.zip becomes .../cc/data5abc9; the
                // record is dropped when that suffixless path is missing.
                path = path.substring(0, path.lastIndexOf("."));
                File saveFile = new File(path);
                if (!saveFile.exists()) {
                    if (value.getFileName() != null) {
                        it.remove();
                        // The map key is the file name, so it doubles as the FileName value that
                        // remove2db deletes by; the DownloadCache entry of that name goes too.
                        remove2db(key);
                        if (DownloadCache.getDownMap() != null && DownloadCache.getDownMap().containsKey(value.getFileName())) {
                            DownloadCache.getDownMap().remove(value.getFileName());
                        }
                    }
                }
                continue;
            }
            //其他类型：文件不存在时删除记录
            if (value.getStatus() == DownloadConfig.FINISH && value.getDownType() == DownloadConfig.TYPE_DOWN_VIDEO) {
                File file = new File(value.getFilePath());
                if (!file.exists()) {
                    if (value.getFileName() != null) {
                        it.remove();
                        remove2db(key);
                    }
                }
                continue;
            }
        }
    }

    public static Map<String, DownTaskEntity> getDownTasks() {
        return mDownTasksMap;
    }

    //初始化下载任务，并设置初始状态
    public static void init() {
        if (mDownTasksMap == null) {
            mDownTasksMap = new ConcurrentHashMap<>();
        }
        // initData must come first, because checkData only looks at what is already in the map.
        initData();
        checkData();
    }

    private static void initData() {
        // A filled map is kept, so a second init neither reloads rows nor resets states.
        if (mDownTasksMap.size() > 0) {
            return;
        }
        DownTaskEntityDao taskEntityDao = DaoManager.getInstance().getDaoSession().getDownTaskEntityDao();
        List<DownTaskEntity> listDownloadInfo = taskEntityDao.loadAll();
        if (listDownloadInfo == null) {
            return;
        }
        for (DownTaskEntity downloadInfo : listDownloadInfo) {
            if (downloadInfo == null || !AppMarketUtils.isNotEmpty(downloadInfo.getFileName())) {
                continue;
            }

            Log.e("DuiaDownData", "DuiaDownData init" + downloadInfo);
            //检测自动下载状态
            int status = downloadInfo.getStatus();
            // A task that was waiting, downloading or paused is restarted as WAIT when
            // can_auto_down is 1 and parked as PAUSE otherwise; the change stays in memory until
            // saveData or an update writes it.
            if (status == DownloadConfig.WAIT || status == DownloadConfig.DOWNLOAD || status == DownloadConfig.PAUSE) {
                if (DownloadConfig.can_auto_down == 1) {
                    downloadInfo.setStatus(DownloadConfig.WAIT);
                } else {
                    downloadInfo.setStatus(DownloadConfig.PAUSE);
                }
            }
            Log.e("DuiaDownData", "DuiaDownData init----" + DownloadConfig.can_auto_down + ":" + downloadInfo);
            addDownTasks(downloadInfo);
        }
    }

    private static long insertInfo2db(DownTaskEntity info) {
        DownTaskEntityDao downloadInfoDao = DaoManager.getInstance().getDaoSession().getDownTaskEntityDao();
        return downloadInfoDao.insertOrReplace(info);
    }

    /**
     * Deletes every row with this FileName but leaves the map alone, so callers remove the map
     * entry themselves.
     */
    public static void remove2db(String fileName) {
        DaoManager.getInstance().getDaoSession().getDownTaskEntityDao()
                .queryBuilder()
                .where(DownTaskEntityDao.Properties.FileName.eq(fileName))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public static void saveData() {
        if (!mDownTasksMap.values().isEmpty()) {
            DaoManager.getInstance().getDaoSession().getDownTaskEntityDao()
                    .insertOrReplaceInTx(mDownTasksMap.values());
        }
    }

    public static void updateTask(DownTaskEntity taskItem) {
        org.greenrobot.greendao.AbstractDao downTaskEntityDao = DaoManager.getInstance().getDaoSession().getDownTaskEntityDao();
        // An id of 0 is resolved by looking up rows with the same download type, class id and
        // course id and taking the first one's id; with no match nothing is written and the map is
        // unchanged.
        if (taskItem.getId().longValue() == 0) {
            List<DownTaskEntity> targetList = downTaskEntityDao.queryBuilder().where(DownTaskEntityDao.Properties.DownType.eq(taskItem.getDownType()),
                    DownTaskEntityDao.Properties.ClassID.eq(taskItem.getClassId())
                    , DownTaskEntityDao.Properties.CourseId.eq(taskItem.getCourseId())).list();
            if (AppMarketUtils.isNotEmpty(targetList)) {
                taskItem.setId(targetList.get(0).getId());
                downTaskEntityDao.update(taskItem);
                mDownTasksMap.put(taskItem.getFileName(), taskItem);
            }
        } else {
            DownTaskEntity target = (DownTaskEntity) downTaskEntityDao.load(taskItem.getId());
            // An id with no row is ignored, so neither overload of updateTask ever inserts.
            if (target != null) {
                downTaskEntityDao.update(taskItem);
                mDownTasksMap.put(taskItem.getFileName(), taskItem);
            }
        }

    }

    public static void updateTask(DownloadInfo downTaskInfo) {
        String fileName = downTaskInfo.getFileName();
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        if (mDownTasksMap.values().isEmpty()) {
            return;
        }
        // Finds the task by scanning values for the file name, then copies status, start and end
        // onto the mapped entity before writing it; an empty name, an empty map or no match
        // changes nothing.
        for (DownTaskEntity info : mDownTasksMap.values()) {
            if (fileName.equals(info.getFileName())) {
                info.setStatus(downTaskInfo.getStatus());
                info.setStart(downTaskInfo.getStart());
                info.setEnd(downTaskInfo.getEnd());
                DaoManager.getInstance().getDaoSession().getDownTaskEntityDao().update(info);
                break;
            }
        }
    }
}
