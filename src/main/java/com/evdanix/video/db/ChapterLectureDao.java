/*
 * Stores chapter lectures (ChaptersLecture) and lecture notes (LectureNotes) through greenDAO.
 * Each call gets the table's DAO from SQLiteHelper's session for the given Context. Chapter lists
 * are synced per dicCodeId or per courseId: the incoming list is upserted, and rows with that key
 * that are missing from the list are deleted. Lecture notes carry cache and save flags, which
 * methods look up, set or delete by id. A single shared instance comes from getInstence, and its
 * arr field keeps the rows read by the most recent sync.
 */
package com.evdanix.video.db;

import android.content.Context;

import com.evdanix.video.bean.ChaptersLecture;
import com.evdanix.video.bean.ChaptersLectureDao;
import com.evdanix.video.bean.LectureNotes;
import com.evdanix.video.bean.LectureNotesDao;
import com.evdanix.video.bean.UserVideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class ChapterLectureDao {
    /**
     * getInstence creates this on first use. After recoverInstence, the next getInstence call
     * builds a new object and the old arr is dropped.
     */
    private static ChapterLectureDao instence;
    /**
     * The rows read back by the last saveData or saveDataByCousrseId call; each call overwrites
     * it.
     */
    ArrayList<ChaptersLecture> arr;

    public static ChapterLectureDao getInstence() {
        if (instence == null) {
            instence = new ChapterLectureDao();
        }
        return instence;
    }

    public static void recoverInstence() {
        instence = null;
    }


    /**
     * 删除所有缓存讲义
     */
    public void delCacheLectureNotesAll(Context context) {
        AbstractDao<LectureNotes, Long> lectureNotesDao = SQLiteHelper.getHelper(context).getDaoSession().getLectureNotesDao();
        // Selects only rows flagged IsCache and removes them in a single transaction with
        // deleteInTx. Nothing happens when no row matches.
        List<LectureNotes> lectureNotes = lectureNotesDao.queryBuilder().where(LectureNotesDao.Properties.IsCache.eq(true)).list();
        if (lectureNotes != null && lectureNotes.size() > 0) {
            lectureNotesDao.deleteInTx(lectureNotes);
        }
    }

    /**
     * 删除指定的缓存讲义
     */
    public void delCacheLectureNotesById(Context context, int id) {
        AbstractDao<LectureNotes, Long> lectureNotesDao = SQLiteHelper.getHelper(context).getDaoSession().getLectureNotesDao();
        // Both conditions must hold, so a note with this id that is not flagged as cached stays in
        // the table. unique() returns null when no row matches.
        LectureNotes lectureNotes = lectureNotesDao.queryBuilder().where(LectureNotesDao.Properties.Id.eq(id),LectureNotesDao.Properties.IsCache.eq(true)).unique();
        if (lectureNotes != null) {
            lectureNotesDao.delete(lectureNotes);
        }
    }

    /**
     * 删除收藏的讲义
     */
    public void delSaveLectureNotes(Context context, LectureNotes lectureNotes){
        AbstractDao<LectureNotes, Long> lectureNotesDao = SQLiteHelper.getHelper(context).getDaoSession().getLectureNotesDao();
        // Deletes by the entity's key without checking its IsSave or IsCache flag.
        lectureNotesDao.delete(lectureNotes);
    }

    /**
     * 删除收藏的讲义
     */
    public void delSaveLectureNotesById(Context context, int id) {
        AbstractDao<LectureNotes, Long> lectureNotesDao = SQLiteHelper.getHelper(context).getDaoSession().getLectureNotesDao();
        // Works like delCacheLectureNotesById, but removes the note only when IsSave is true.
        LectureNotes lectureNotes =   lectureNotesDao.queryBuilder().where(LectureNotesDao.Properties.Id.eq(id),LectureNotesDao.Properties.IsSave.eq(true)).unique();
        if (lectureNotes != null) {
            lectureNotesDao.delete(lectureNotes);
        }
    }

    public ChaptersLecture getChapterLectureById(Context context, long id) {
        AbstractDao<ChaptersLecture, Long> dao = SQLiteHelper.getHelper(context).getDaoSession()
                .getChaptersLectureDao();
        // Returns the first matching row, or null when no row matches.
        ArrayList<ChaptersLecture> chaptersLectures = (ArrayList<ChaptersLecture>) dao.queryBuilder()
                .where(ChaptersLectureDao.Properties.Id.eq(id)).list();
        if (chaptersLectures != null && chaptersLectures.size() > 0) {
            return chaptersLectures.get(0);
        } else {
            return null;
        }
    }

    public List<ChaptersLecture> getData(Context context, int dicCodeId) {
        AbstractDao<ChaptersLecture, Long> dao = SQLiteHelper.getHelper(context).getDaoSession()
                .getChaptersLectureDao();
        // Returns the rows that saveData last stored for this dicCodeId, since saveData stamps
        // each row it writes with that value.
        return dao.queryBuilder().where(ChaptersLectureDao.Properties.DicCodeId.eq(dicCodeId))
                .list();
    }

    public List<ChaptersLecture> getDataByCourseId(Context context, int courseId) {
        AbstractDao<ChaptersLecture, Long> dao = SQLiteHelper.getHelper(context).getDaoSession()
                .getChaptersLectureDao();
        // Returns the rows that saveDataByCousrseId stamped with this courseId.
        return dao.queryBuilder().where(ChaptersLectureDao.Properties.CourseId.eq(courseId))
                .list();
    }

    /**
     * 通过课程id获取所有讲义
     */
    public List<LectureNotes> getLectureNotesByCourseId(Context context, int CourseId) {
        AbstractDao<LectureNotes, Long> dao = SQLiteHelper.getHelper(context).getDaoSession().getLectureNotesDao();
        return (ArrayList<LectureNotes>) dao.queryBuilder().where(LectureNotesDao.Properties.CourseId.eq(CourseId)).list();
    }

    /**
     * 通过id获取讲义对象
     */
    public LectureNotes getLectureNotesById(Context context, long id) {
        AbstractDao<LectureNotes, Long> dao = SQLiteHelper.getHelper(context).getDaoSession().getLectureNotesDao();
        ArrayList<LectureNotes> lectureNotes = (ArrayList<LectureNotes>) dao.queryBuilder().where(LectureNotesDao.Properties.Id.eq(id)).list();
        if (lectureNotes != null && lectureNotes.size() > 0) {
            return lectureNotes.get(0);
        } else {
            return null;
        }
    }

    /**
     * 通过id获取讲义是否已经缓存！
     */
    public boolean getLectureNotesCacheStateById(Context context, int id) {
        AbstractDao<LectureNotes, Long> dao = SQLiteHelper.getHelper(context).getDaoSession().getLectureNotesDao();
        ArrayList<LectureNotes> lectureNotes = (ArrayList<LectureNotes>) dao.queryBuilder().where(LectureNotesDao.Properties.Id.eq(id)).list();
        if (lectureNotes != null && lectureNotes.size() > 0) {
            // A missing note counts as not cached, so false does not tell an absent note from one
            // that is present but not cached.
            return lectureNotes.get(0).getIsCache();
        } else {
            return false;
        }
    }

    /**
     * 通过id获取讲义是否已经收藏！
     */
    public boolean getLectureNotesSaveStateById(Context context, long id) {
        AbstractDao<LectureNotes, Long> dao = SQLiteHelper.getHelper(context).getDaoSession().getLectureNotesDao();
        ArrayList<LectureNotes> lectureNotes = (ArrayList<LectureNotes>) dao.queryBuilder().where(LectureNotesDao.Properties.Id.eq(id)).list();
        if (lectureNotes != null && lectureNotes.size() > 0) {
            // As with the cache check, false covers both a missing note and a note that is not
            // flagged as saved.
            return lectureNotes.get(0).getIsSave();
        } else {
            return false;
        }
    }

    public void saveData(Context context, List<ChaptersLecture> lst, int dicCodeId) {
        // When there is no stored user, the whole sync is skipped and the table is left untouched.
        UserVideoInfo user = UserVideoInfoDao.getInstence().getUser(context);
        if (user == null) {
            return;
        }
        AbstractDao<ChaptersLecture, Long> dao = SQLiteHelper.getHelper(context).getDaoSession().getChaptersLectureDao();
        // Collects the ids of the incoming lectures; only these keys are used in the pruning
        // check.
        HashMap<Long, String> temp = new HashMap<Long, String>();
        if (lst != null && lst.size() > 0) {
            for (ChaptersLecture cc : lst) {
                if (cc != null) {
                    temp.put(cc.getId(), cc.getChapterName());
                    // Each saved row gets the dicCodeId argument, which the pruning below
                    // also selects by.
                    cc.setDicCodeId(dicCodeId);
                    // insertOrReplace upserts by primary key, so when an id appears twice in lst,
                    // the later entry's values are kept.
                    dao.insertOrReplace(cc);
                }
            }
        }
        // For example, if lst holds ids 1 and 2 and the table holds ids 1, 2 and 3 under this
        // dicCodeId, the query returns 1, 2 and 3 after the upserts, and only 3 is deleted.
        arr = (ArrayList<ChaptersLecture>) dao.queryBuilder()
                .where(ChaptersLectureDao.Properties.DicCodeId.eq(dicCodeId)).list();
        // A null lst skips pruning. An empty but non-null lst leaves temp empty, so every row with
        // this dicCodeId is deleted.
        if (arr != null && lst != null) {
            for (ChaptersLecture cc : arr) {
                // Presence is tested through the ids of lst, so every lecture in lst is kept.
                if (!temp.containsKey(cc.getId())) {
                    dao.delete(cc);
                }
            }
        }
    }

    public void saveDataByCousrseId(Context context, List<ChaptersLecture> lst, int courseId) {
        UserVideoInfo user = UserVideoInfoDao.getInstence().getUser(context);
        if (user == null) {
            return;
        }
        AbstractDao<ChaptersLecture, Long> dao = SQLiteHelper.getHelper(context).getDaoSession().getChaptersLectureDao();
        HashMap<Long, String> temp = new HashMap<Long, String>();
        if (lst != null && lst.size() > 0) {
            for (ChaptersLecture cc : lst) {
                if (cc != null) {
                    temp.put(cc.getId(), cc.getChapterName());
                    // Saved rows take the courseId argument; pruning selects by the courseId
                    // argument.
                    cc.setCourseId(courseId);
                    dao.insertOrReplace(cc);
                }
            }
        }
        // This is the same sync as saveData, keyed by courseId. An empty list deletes every
        // chapter of the course, and a null list deletes none.
        arr = (ArrayList<ChaptersLecture>) dao.queryBuilder()
                .where(ChaptersLectureDao.Properties.CourseId.eq(courseId)).list();
        if (arr != null && lst != null) {
            for (ChaptersLecture cc : arr) {
                if (!temp.containsKey(cc.getId())) {
                    dao.delete(cc);
                }
            }
        }
    }

    /**
     * 保存缓存
     */
    public void saveLectureNotes(Context context, LectureNotes lectureNotes) {
        AbstractDao<LectureNotes, Long> dao = SQLiteHelper.getHelper(context).getDaoSession().getLectureNotesDao();
        // Upserts by key, so an existing note has every column, flags included, replaced by this
        // object's values.
        dao.insertOrReplace(lectureNotes);
    }

    /**
     * 标记为下载完成
     */
    public void setDownFinishedById(Context context, long id) {
        AbstractDao<ChaptersLecture, Long> dao = SQLiteHelper.getHelper(context).getDaoSession()
                .getChaptersLectureDao();
        // Loads the row, sets its flag and writes it back. An unknown id changes nothing.
        ArrayList<ChaptersLecture> chaptersLectures = (ArrayList<ChaptersLecture>) dao.queryBuilder().
                where(ChaptersLectureDao.Properties.Id.eq(id)).list();
        if (chaptersLectures != null && chaptersLectures.size() > 0) {
            ChaptersLecture temp = chaptersLectures.get(0);
            temp.setIsDownloadFinish(true);
            dao.insertOrReplace(temp);
        }
    }

    /**
     * 通过讲义id设置为已缓存
     */
    public void setLectureNotesCacheStateById(Context context, int id) {
        AbstractDao<LectureNotes, Long> dao = SQLiteHelper.getHelper(context).getDaoSession().getLectureNotesDao();
        ArrayList<LectureNotes> arrayList = (ArrayList<LectureNotes>) dao.queryBuilder().where(LectureNotesDao.Properties.Id.eq(id)).list();
        if (arrayList != null && arrayList.size() > 0) {
            // Sets only IsCache; the other columns keep their stored values. An unknown id is
            // ignored.
            arrayList.get(0).setIsCache(true);
            dao.insertOrReplace(arrayList.get(0));
        }
    }

    /**
     * 通过讲义id设置为已收藏
     */
    public void setLectureNotesSaveStateById(Context context, int id) {
        AbstractDao<LectureNotes, Long> dao = SQLiteHelper.getHelper(context).getDaoSession().getLectureNotesDao();
        ArrayList<LectureNotes> arrayList = (ArrayList<LectureNotes>) dao.queryBuilder().where(LectureNotesDao.Properties.Id.eq(id)).list();
        if (arrayList != null && arrayList.size() > 0) {
            // Follows the same pattern for IsSave.
            arrayList.get(0).setIsSave(true);
            dao.insertOrReplace(arrayList.get(0));
        }
    }

    /**
     * 更新讲义，比如修改收藏状态
     */
    public void updateLectureNotes(Context context, LectureNotes lectureNotes) {
        AbstractDao<LectureNotes, Long> dao = SQLiteHelper.getHelper(context).getDaoSession().getLectureNotesDao();
        // update writes by the entity's key and, unlike saveLectureNotes, never inserts a new row.
        dao.update(lectureNotes);
    }

    /**
     * 获取所有讲义
     */
    public List<LectureNotes> getData(Context context) {
        AbstractDao<LectureNotes, Long> dao = SQLiteHelper.getHelper(context).getDaoSession().getLectureNotesDao();
        // This overload of getData returns every lecture note, not chapter lectures, with no
        // filter.
        return (ArrayList<LectureNotes>) dao.queryBuilder().list();
    }
}
