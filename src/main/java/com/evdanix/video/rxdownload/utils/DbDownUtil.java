/*
 * Wraps the greenDAO DAO of the download tasks' table in a lazy singleton. Its queries split rows
 * into unfinished (state not 5) and finished (state 5), both sorted by ascending id, and the
 * download manager relies on that order to start tasks in the order they were saved. Rows are
 * looked up, updated and deleted by video id, and save assigns ids itself.
 */
package com.evdanix.video.rxdownload.utils;

import com.evdanix.video.bean.DownloadInfoBean;
import com.evdanix.video.bean.DownloadInfoBeanDao;
import com.evdanix.video.db.SQLiteHelper;
import com.evdanix.video.rxdownload.RxRetrofitApp;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * The download tasks' table (DownloadInfoBean). A task in state 5 is finished; every other state
 * (0 waiting, 1 downloading, 2 paused, 3 waiting, 4 failed) is still in the downloading list.
 */
public class DbDownUtil {
    public static final int STATE_FINISH = 5;
    public static final int STATE_DOWNLOADING = 1;

    private static DbDownUtil instance;
    private final DownloadInfoBeanDao dao;

    private DbDownUtil() {
        // The DAO is taken once, from the helper opened on the application context, and kept for
        // the singleton's life.
        dao = SQLiteHelper.getHelper(RxRetrofitApp.getApplication()).getDaoSession().getDownloadInfoBeanDao();
    }

    public static DbDownUtil getInstance() {
        if (instance == null) {
            synchronized (DbDownUtil.class) {
                if (instance == null) {
                    instance = new DbDownUtil();
                }
            }
        }
        return instance;
    }

    /** A new task (id 0) gets the next free id, since the key is a plain long. */
    public void save(DownloadInfoBean info) {
        // Id 0 marks a new row: with a highest id of 7 the task gets 8, and an empty table gives
        // 1.
        if (info.getId() == 0) {
            List<DownloadInfoBean> last = dao.queryBuilder().orderDesc(DownloadInfoBeanDao.Properties.Id).limit(1).list();
            info.setId(last.isEmpty() ? 1 : last.get(0).getId() + 1);
        }
        dao.insertOrReplace(info);
    }

    public void update(DownloadInfoBean info) {
        // A bean with id 0 is matched to its stored row by video id; with no such row nothing is
        // written, so update never inserts.
        if (info.getId() == 0) {
            DownloadInfoBean saved = queryByVideoId(info.getVideoId());
            if (saved == null) {
                return;
            }
            info.setId(saved.getId());
        }
        dao.update(info);
    }

    public void delete(DownloadInfoBean info) {
        // Removes every row of this video id at once; detachAll then clears the DAO's cached
        // entities, which the bulk delete leaves attached.
        dao.queryBuilder().where(DownloadInfoBeanDao.Properties.VideoId.eq(info.getVideoId()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        dao.detachAll();
    }

    /** 1: the video is not in the table yet; 2: it is (downloading or finished). */
    public int queryExist(DownloadInfoBean bean) {
        long count = dao.queryBuilder().where(DownloadInfoBeanDao.Properties.VideoId.eq(bean.getVideoId())).count();
        // Any count above 0 gives 2, even when one video has several rows.
        return count > 0 ? 2 : 1;
    }

    public DownloadInfoBean queryByVideoId(String videoId) {
        List<DownloadInfoBean> list = dao.queryBuilder().where(DownloadInfoBeanDao.Properties.VideoId.eq(videoId)).list();
        // With several rows for one video, the first returned is used; the query sets no order.
        return list.isEmpty() ? null : list.get(0);
    }

    public List<DownloadInfoBean> queryDownAll(int type) {
        return dao.queryBuilder().where(DownloadInfoBeanDao.Properties.VideoType.eq(type)).list();
    }

    public List<DownloadInfoBean> queryDowningAll() {
        return downing().list();
    }

    public List<DownloadInfoBean> queryDowningAll(int type) {
        return downing().where(DownloadInfoBeanDao.Properties.VideoType.eq(type)).list();
    }

    public List<DownloadInfoBean> queryDowningAll0and2() {
        // Unfinished tasks whose video type is 0 or 2.
        return downing().where(DownloadInfoBeanDao.Properties.VideoType.in(0, 2)).list();
    }

    public List<DownloadInfoBean> queryDownedAll() {
        return downed().list();
    }

    public List<DownloadInfoBean> queryDownedAll(int type) {
        return downed().where(DownloadInfoBeanDao.Properties.VideoType.eq(type)).list();
    }

    public List<DownloadInfoBean> queryDownedAll0and2() {
        return downed().where(DownloadInfoBeanDao.Properties.VideoType.in(0, 2)).list();
    }

    public DownloadInfoBean queryDowningByFilepath(String path) {
        List<DownloadInfoBean> list = downing().where(DownloadInfoBeanDao.Properties.FileSavePath.eq(path)).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /** The task being downloaded now, or null. */
    public DownloadInfoBean queryDowning() {
        // No order is set, so when more than one row is in state 1 any of them may come back.
        List<DownloadInfoBean> list = dao.queryBuilder()
                .where(DownloadInfoBeanDao.Properties.StateInte.eq(STATE_DOWNLOADING)).list();
        return list.isEmpty() ? null : list.get(0);
    }

    private QueryBuilder<DownloadInfoBean> downing() {
        // notEq(5) takes waiting, downloading, paused and failed rows together.
        return dao.queryBuilder().where(DownloadInfoBeanDao.Properties.StateInte.notEq(STATE_FINISH))
                .orderAsc(DownloadInfoBeanDao.Properties.Id);
    }

    private QueryBuilder<DownloadInfoBean> downed() {
        return dao.queryBuilder().where(DownloadInfoBeanDao.Properties.StateInte.eq(STATE_FINISH))
                .orderAsc(DownloadInfoBeanDao.Properties.Id);
    }
}
