package com.evdanix.video.db;

import android.content.Context;

import com.evdanix.video.bean.UserVideoInfo;

import java.util.List;

/**
 * Keeps the one UserVideoInfo that the video screens are opened with: setUser replaces the stored
 * row, getUser reads it back (a new, empty one when none is stored).
 */
public class UserVideoInfoDao {
    private static UserVideoInfoDao instence;

    public static UserVideoInfoDao getInstence() {
        if (instence == null) {
            instence = new UserVideoInfoDao();
        }
        return instence;
    }

    public static UserVideoInfoDao getInstance() {
        return getInstence();
    }

    /**
     * Drops the cached instance, so the next getInstence builds a new one.
     */
    public static void recoverInstence() {
        instence = null;
    }

    private com.evdanix.video.bean.UserVideoInfoDao dao(Context context) {
        return SQLiteHelper.getHelper(context).getDaoSession().getUserVideoInfoDao();
    }

    public UserVideoInfo getUser(Context context) {
        List<UserVideoInfo> list = dao(context).loadAll();
        if (list != null && !list.isEmpty()) {
            return list.get(list.size() - 1);
        }
        return new UserVideoInfo();
    }

    public UserVideoInfo getUserVideoInfo(Context context) {
        return getUser(context);
    }

    public void setUser(Context context, UserVideoInfo info) {
        if (info == null) return;
        com.evdanix.video.bean.UserVideoInfoDao dao = dao(context);
        dao.deleteAll();
        dao.insertOrReplace(info);
    }
}
