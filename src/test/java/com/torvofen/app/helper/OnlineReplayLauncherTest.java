package com.torvofen.app.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.evdanix.living_sdk.living.RecordPlayActivity;
import com.evdanix.living_sdk.living.ShareActivity;
import com.evdanix.living_sdk.living.ui.control.DuiaSDKControlView;
import com.evdanix.living_sdk.living.ui.control.DuiaSDKPlayLoadingView;
import com.evdanix.tool_core.helper.AppPreferences;
import com.evdanix.tool_core.helper.ApplicationsHelper2;
import com.torvofen.app.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;
import testing.Ui;

/**
 * An online replay opens from the app's launcher (no downloaded file) and plays the replay
 * service's media: its length, the time moving, pause and resume; one the service doesn't keep
 * shows the screen's error. (A class of its own: a second launch test in one JVM would meet the
 * first test's Application, which the app keeps.)
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineReplayLauncherTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start().pointAppHere();
        AppPreferences.setPrivateGuide489(true);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** Opens the replay that the launcher started, past its share page, which the user closes. */
    private static RecordPlayActivity opened() throws InterruptedException {
        Intent[] started = new Intent[1];
        Ui.waitFor(() -> (started[0] = shadowOf(ApplicationsHelper2.getApplication()).getNextStartedActivity()) != null);
        assertEquals("record_online", started[0].getStringExtra("action"));
        RecordPlayActivity replay = Robolectric.buildActivity(RecordPlayActivity.class, started[0]).setup().get();
        Intent share = shadowOf(ApplicationsHelper2.getApplication()).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        shadowOf(replay).receiveResult(share, ShareActivity.SHARE_BACK, null);
        return replay;
    }

    @Test
    public void onlineReplayPlaysFromTheReplayService() throws Exception {
        server.replays.addReplay("room-def", "rec2", 90, 2);
        server.addLiveRoom(8, 0, 12);
        LiveRoomLauncher.Companion.launchReplay(8, 7, "成本会计", "李老师", "room-def", null, "rec2", null, 0, null);
        RecordPlayActivity replay = opened();
        DuiaSDKControlView control = replay.findViewById(R.id.new_control_view);
        Ui.waitFor(() -> control.getPlaySeekBarView().getMax() == 90000);
        assertEquals(90000, control.getPlaySeekBarView().getMax());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(control.getPlaySeekBarView().getProgress() >= 3000);
        ViewGroup player = replay.findViewById(R.id.player_container); // the picture started: the loading view is gone
        assertFalse(player.getChildAt(player.getChildCount() - 1) instanceof DuiaSDKPlayLoadingView);

        // Pause holds the time; the same button goes on from it.
        control.getPlayActionView().performClick();
        int paused = control.getPlaySeekBarView().getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(paused, control.getPlaySeekBarView().getProgress());
        control.getPlayActionView().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(control.getPlaySeekBarView().getProgress() >= paused + 2000);

        // A replay that the service doesn't keep shows the screen's error.
        LiveRoomLauncher.Companion.launchReplay(8, 7, "成本会计", "李老师", "room-none", null, "rec3", null, 0, null);
        opened();
        Ui.waitFor(() -> "无法连接回放服务".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("无法连接回放服务", ShadowToast.getTextOfLatestToast());
    }
}
