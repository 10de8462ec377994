/*
 * Every query starts from a fresh greenDAO query builder on SQLiteHelper's session. The single-row
 * finders go through first, which sorts by UpdateTime descending and keeps one row, so they return
 * the latest match. add and saveData replace the user's existing row of a lecture by reusing its
 * id before insertOrReplace. updateUploadBeanUserId moves rows stored under user id 0 to a
 * signed-in user and drops that user's other row of the same lecture.
 */
package com.evdanix.video.db;

import android.content.Context;

import com.evdanix.video.bean.UploadBean;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch records (UploadBean rows) kept until they are uploaded: one row per user and lecture,
 * with isUpdate telling whether it is only local, uploaded or came down from the server.
 */
public class UploadBeanDao {
    private static UploadBeanDao instance;

    public static UploadBeanDao getInstance() {
        if (instance == null) {
            instance = new UploadBeanDao();
        }
        return instance;
    }

    private com.evdanix.video.bean.UploadBeanDao dao(Context context) {
        return SQLiteHelper.getHelper(context).getDaoSession().getUploadBeanDao();
    }

    private QueryBuilder<UploadBean> query(Context context) {
        return dao(context).queryBuilder();
    }

    /** Stores the record, replacing the user's earlier record of the same lecture. */
    public void add(Context context, UploadBean bean) {
        // A null bean is ignored. Copying the old row's id makes insertOrReplace overwrite that
        // row rather than add a second one for the same user and lecture.
        if (bean == null) return;
        UploadBean old = findUploadBeanByLectureId(bean.getLectureId(), bean.getUserId(), context);
        if (old != null) {
            bean.setId(old.getId());
        }
        dao(context).insertOrReplace(bean);
    }

    /** Stores the records that came down from the server, each like add. */
    public void saveData(Context context, List<UploadBean> beans) {
        if (beans == null) return;
        for (UploadBean bean : beans) {
            add(context, bean);
        }
    }

    /**
     * Across all users and in no set order.
     */
    public List<UploadBean> findAllUpdateData(Context context, int isUpdate) {
        return query(context).where(com.evdanix.video.bean.UploadBeanDao.Properties.IsUpdate.eq(isUpdate)).list();
    }

    /**
     * Newest first by UpdateTime.
     */
    public List<UploadBean> findAllUploadBean(Context context, int userId) {
        return query(context).where(com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId))
                .orderDesc(com.evdanix.video.bean.UploadBeanDao.Properties.UpdateTime).list();
    }

    public List<UploadBean> findAllUploadBean(Context context, List<?> courseIds, int userId) {
        return query(context).where(com.evdanix.video.bean.UploadBeanDao.Properties.CourseId.in(courseIds),
                com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId))
                .orderDesc(com.evdanix.video.bean.UploadBeanDao.Properties.UpdateTime).list();
    }

    /**
     * Same query as findAllUploadBean with a course list.
     */
    public List<UploadBean> findAllUploadBeanByCourseId(Context context, List<?> courseIds, int userId) {
        return findAllUploadBean(context, courseIds, userId);
    }

    /**
     * Every row of every user.
     */
    public List<UploadBean> findAllUploadBeaneq(Context context) {
        return dao(context).loadAll();
    }

    /** How many records the current user (UserVideoInfoDao's) has. */
    public int findByUserIdCount(Context context) {
        // The user comes from the stored UserVideoInfo, so the count follows whoever was last set
        // there.
        int userId = UserVideoInfoDao.getInstence().getUser(context).getUserId();
        return (int) query(context).where(com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId)).count();
    }

    public UploadBean findLastOneByCourseId(Context context, int courseId) {
        // Matches the course for any user.
        return first(query(context).where(com.evdanix.video.bean.UploadBeanDao.Properties.CourseId.eq(courseId)));
    }

    public UploadBean findLastOneByCourseId(Context context, int courseId, int userId) {
        return first(query(context).where(com.evdanix.video.bean.UploadBeanDao.Properties.CourseId.eq(courseId),
                com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId)));
    }

    public UploadBean findLastOneByCourseId(Context context, List<?> courseIds, int userId) {
        // A null or empty course list returns null without querying.
        if (courseIds == null || courseIds.isEmpty()) return null;
        return first(query(context).where(com.evdanix.video.bean.UploadBeanDao.Properties.CourseId.in(courseIds),
                com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId)));
    }

    public UploadBean findLastOneByLectureId(Context context, int lectureId, int userId) {
        return first(query(context).where(com.evdanix.video.bean.UploadBeanDao.Properties.LectureId.eq(lectureId),
                com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId)));
    }

    /** The most recently updated record that the query finds, or null. */
    private UploadBean first(QueryBuilder<UploadBean> builder) {
        // Appends the ordering and a limit of one to the caller's builder, so the result is the
        // row with the highest UpdateTime.
        List<UploadBean> list = builder.orderDesc(com.evdanix.video.bean.UploadBeanDao.Properties.UpdateTime).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public List<UploadBean> findListUploadBean(Context context, int userId) {
        return findAllUploadBean(context, userId);
    }

    /**
     * Delegates to findListUploadBeanBySkuId with the same arguments.
     */
    public List<UploadBean> findListUploadBean(Context context, int userId, int skuId) {
        return findListUploadBeanBySkuId(context, userId, skuId);
    }

    public List<UploadBean> findListUploadBeanBySkuId(Context context, int userId, int skuId) {
        return query(context).where(com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId),
                com.evdanix.video.bean.UploadBeanDao.Properties.SkuId.eq(skuId))
                .orderDesc(com.evdanix.video.bean.UploadBeanDao.Properties.UpdateTime).list();
    }

    public List<UploadBean> findListUploadBeanBySkuId(Context context, int userId, int courseId, int skuId) {
        return query(context).where(com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId),
                com.evdanix.video.bean.UploadBeanDao.Properties.CourseId.eq(courseId),
                com.evdanix.video.bean.UploadBeanDao.Properties.SkuId.eq(skuId))
                .orderDesc(com.evdanix.video.bean.UploadBeanDao.Properties.UpdateTime).list();
    }

    /**
     * Note the argument order, with context last. There is no ordering here, so if several rows
     * match, which one comes back depends on the database; add uses this lookup to find the row it
     * replaces.
     */
    public UploadBean findUploadBeanByLectureId(long lectureId, int userId, Context context) {
        List<UploadBean> list = query(context).where(com.evdanix.video.bean.UploadBeanDao.Properties.LectureId.eq(lectureId),
                com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Unlike the other list queries, this one is unordered.
     */
    public List<UploadBean> getUploadByCourseId(Context context, int courseId, int userId) {
        return query(context).where(com.evdanix.video.bean.UploadBeanDao.Properties.CourseId.eq(courseId),
                com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId)).list();
    }

    /** The latest update time among the user's records in the given state, 0 when there is none. */
    public long getUploadUpdateTime(Context context, int isUpdate, int userId) {
        // For example, records of user 7 in state 1 updated at 100 and 250 give 250; with none in
        // that state the result is 0.
        UploadBean bean = first(query(context).where(com.evdanix.video.bean.UploadBeanDao.Properties.IsUpdate.eq(isUpdate),
                com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId)));
        return bean == null ? 0 : bean.getUpdateTime();
    }

    /** How many lectures were watched (updated) at or after the given time. */
    public int getWatchTodayVideoNum(Context context, long since) {
        // The bound is inclusive and rows of all users are counted.
        return (int) query(context).where(com.evdanix.video.bean.UploadBeanDao.Properties.UpdateTime.ge(since)).count();
    }

    public int getWatchTodayVideoNum(Context context, long since, int userId) {
        return (int) query(context).where(com.evdanix.video.bean.UploadBeanDao.Properties.UpdateTime.ge(since),
                com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(userId)).count();
    }

    /** Sets the state (isUpdate) of the user's record of the lecture. */
    public void updateUploadBean(int lectureId, int userId, int isUpdate, Context context) {
        // The int lecture id widens to long for the lookup; update changes only an existing row,
        // and nothing happens when none is found.
        UploadBean bean = findUploadBeanByLectureId(lectureId, userId, context);
        if (bean != null) {
            bean.setIsUpdate(isUpdate);
            dao(context).update(bean);
        }
    }

    /** Gives the records stored without a user (user id 0) to the user who signed in. */
    public void updateUploadBeanUserId(int userId, Context context) {
        // Example: user 7 has row 3 for lecture 50 and an anonymous row 9 holds lecture 50 too;
        // row 3 is deleted and row 9 becomes user 7's, so the anonymous watch record wins.
        List<UploadBean> list = query(context).where(com.evdanix.video.bean.UploadBeanDao.Properties.UserId.eq(0)).list();
        for (UploadBean bean : list) {
            UploadBean old = findUploadBeanByLectureId(bean.getLectureId(), userId, context);
            // The id check matters when userId is 0: then the lookup finds the anonymous row
            // itself, which must not be deleted.
            if (old != null && !old.getId().equals(bean.getId())) {
                dao(context).delete(old);
            }
            bean.setUserId(userId);
        }
        // All reassigned rows are written back in one transaction after the loop; an empty list
        // writes nothing.
        dao(context).updateInTx(list);
    }
}
