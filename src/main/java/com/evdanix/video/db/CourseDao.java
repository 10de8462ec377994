/*
 * Lazily created singleton whose two lookups each build a greenDAO query on SQLiteHelper's
 * session, matching the Course Id or DicCode column; unique() returns the one matching row, null
 * when none matches, and throws when several do.
 */
package com.evdanix.video.db;

import android.content.Context;

import com.evdanix.video.bean.Course;

/**
 * Looks up stored Course rows by course id or by dic code.
 */
public class CourseDao {
    private static CourseDao instance;

    public static CourseDao getInstance() {
        if (instance == null) {
            instance = new CourseDao();
        }
        return instance;
    }

    public Course getCourseByCourseId(Context context, int courseId) {
        return SQLiteHelper.getHelper(context).getDaoSession().getCourseDao().queryBuilder()
                .where(com.evdanix.video.bean.CourseDao.Properties.Id.eq(courseId)).unique();
    }

    public Course getCourseByDicCodeId(Context context, int dicCodeId) {
        return SQLiteHelper.getHelper(context).getDaoSession().getCourseDao().queryBuilder()
                .where(com.evdanix.video.bean.CourseDao.Properties.DicCode.eq(dicCodeId)).unique();
    }
}
