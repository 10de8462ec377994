package com.evdanix.video.db;

import android.content.Context;

import com.evdanix.video.bean.Lecture;

/**
 * Where a lecture was left off. savePosition keeps the position (ms) on the lecture's own row
 * (its videoPosition) and, under the course name the lecture was played in, in the
 * "video_play_record" preferences (key "courseName:lectureId").
 */
public class PlayRecordDao {
    private static final String PREFS = "video_play_record";
    private static PlayRecordDao instance;

    public static PlayRecordDao getInstance() {
        if (instance == null) {
            instance = new PlayRecordDao();
        }
        return instance;
    }

    public void savePosition(Context context, Lecture lecture, String courseName, long videoPosition) {
        if (lecture == null) {
            return;
        }
        lecture.setVideoPosition(videoPosition);
        SQLiteHelper.getHelper(context).getDaoSession().getLectureDao().insertOrReplace(lecture);
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putLong(courseName + ":" + lecture.getId(), videoPosition).apply();
    }
}
