/*
 * Picks the live room or the replay by whether the class has a recording id, and passes a null
 * title, teacher or room id on as empty text.
 */
package com.torvofen.app.util;

import android.content.Context;
import android.text.TextUtils;

import com.torvofen.app.bean.LiveListBean;
import com.torvofen.app.helper.LiveRoomLauncher;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Opens a live class of the live list: the live room while it has no recording, its replay once
 * it has one.
 */
public class LiveRoomHelper {

    public static void enterRoom(Context context, LiveListBean live) {
        String title = live.getLiveTitle() == null ? "" : live.getLiveTitle();
        String teacher = live.getTeacherName() == null ? "" : live.getTeacherName();
        String roomId = live.getLiveId() == null ? "" : live.getLiveId();
        // An empty or null recording id means the class has no recording yet, so the live room
        // opens.
        if (TextUtils.isEmpty(live.getRecordingId())) {
            // The start time in milliseconds is shown to the minute, with the seconds dropped.
            String start = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(live.getLiveStart()));
            LiveRoomLauncher.Companion.launchLiving(live.getId(), 0, title, teacher, roomId, live.getTeacherImgUrl(), start);
        } else {
            LiveRoomLauncher.Companion.launchReplay(live.getId(), 0, title, teacher, roomId, null,
                    live.getRecordingId(), null, 0, live.getTeacherImgUrl());
        }
    }
}
