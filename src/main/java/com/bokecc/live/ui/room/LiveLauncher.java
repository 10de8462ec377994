package com.bokecc.live.ui.room;

import android.app.Activity;
import android.text.TextUtils;

import com.torvofen.app.helper.LiveRoomLauncher;

/**
 * Opens the live room that a screen names, through the app's live room launcher.
 */
public class LiveLauncher {

    private final LiveContract.LiveView view;
    private final Activity activity;

    public LiveLauncher(LiveContract.LiveView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    /** Opens the room; a screen without a room id is told that nothing opened. */
    public void start() {
        String roomId = view.getLiveRoomId();
        if (TextUtils.isEmpty(roomId) || activity == null || activity.isFinishing()) {
            view.onLivingStatusChanged(false);
            return;
        }
        String title = view.getLiveTitle() == null ? "" : view.getLiveTitle();
        String teacher = view.getLiveSubtitle() == null ? "" : view.getLiveSubtitle();
        LiveRoomLauncher.Companion.launchLiving(0, 0, title, teacher, roomId, null, null);
        view.onLivingStatusChanged(true);
    }
}
