/*
 * Looks up one Lecture by its Id through the greenDAO session from SQLiteHelper, behind a lazily
 * built singleton that holds no state of its own. recoverInstance drops the singleton so that the
 * next getInstance creates a new one.
 */
package com.evdanix.video.db;

import android.content.Context;

import com.evdanix.video.bean.Lecture;

import java.util.ArrayList;
import java.util.List;

public class LectureDao {
    private static LectureDao instance;

    public static LectureDao getInstance() {
        if (instance == null) {
            instance = new LectureDao();

            return instance;

        }
        return instance;
    }

    public static void recoverInstance() {

        instance = null;
    }

    /**
     * 根据课件ID 查询一条数据
     *
     * @param lectureId 课件ID
     * @return
     */
    public Lecture getLectureByVideoId(Context context, int lectureId) {

        // Returns the first match, or null when no Lecture has this id. The context is used only
        // to reach the helper.
        List<Lecture> lectureList = (ArrayList) SQLiteHelper.getHelper(context).getDaoSession().getLectureDao().queryBuilder().where(
                com.evdanix.video.bean.LectureDao.Properties.Id.eq(lectureId)
        ).list();
        if(lectureList != null && lectureList.size() > 0)
            return lectureList.get(0);
        else
            return  null;
    }

}
