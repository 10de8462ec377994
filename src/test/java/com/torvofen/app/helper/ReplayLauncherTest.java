/*
 * Writes the replay service's media for room-abc into the app's files directory, then passes that
 * file's path to LiveRoomLauncher's companion. The started intent is picked up from the
 * application ApplicationsHelper2 holds. The replay activity is built from it and the main
 * looper's clock is moved forward three seconds. The checks are that the seek bar shows the
 * replay's length, that its position has moved on, and that the activity's playing flag is set. A
 * server is started before each test and closed after it.
 */
package com.torvofen.app.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.evdanix.living_sdk.living.LivingSDKActivity;
import com.torvofen.app.R;
import com.evdanix.living_sdk.living.RecordPlayActivity;
import com.evdanix.living_sdk.living.ui.control.DuiaSDKControlView;
import com.evdanix.tool_core.helper.AppPreferences;
import com.evdanix.tool_core.helper.ApplicationsHelper2;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** A downloaded replay opens from the app's launcher and plays (position advances). */
@RunWith(RobolectricTestRunner.class)
public class ReplayLauncherTest {
    private AppServer server;
    /**
     * Used to find the files directory the downloaded replay is written into.
     */
    private Application app;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start().pointAppHere();
        AppPreferences.setPrivateGuide489(true);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Polls for up to 10 seconds at 50 ms steps, idling the main looper each time. It returns null
     * on timeout, which the caller's assertNotNull reports.
     */
    private Intent nextStarted() throws InterruptedException {
        Intent intent = null;
        long deadline = System.currentTimeMillis() + 10_000;
        while (intent == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // The app starts rooms from the Application it keeps for the process's life.
            intent = shadowOf(ApplicationsHelper2.getApplication()).getNextStartedActivity();
        }
        return intent;
    }

    @Test
    public void downloadedReplayPlays() throws Exception {
        // The parent folders may not exist yet, so they are created before the file is opened for
        // writing.
        File video = new File(app.getFilesDir(), "duialiving/0/9_finish.mp4");
        video.getParentFile().mkdirs();
        // The length given here as 60 is checked below as a seek bar max of 60000.
        server.replays.addReplay("room-abc", "rec1", 60, 1);
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(server.replays.media("room-abc")); // the replay's media, as downloaded
        }
        server.addLiveRoom(9, 0, 12);
        // A local file path is passed, so the started intent's action must be record_offline.
        LiveRoomLauncher.Companion.launchReplay(9, 7, "Cost accounting", "Teacher Li", "room-abc", null, "rec1", video.getPath(), 0, null);
        Intent intent = nextStarted();
        assertNotNull(intent);
        assertEquals(RecordPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("record_offline", intent.getStringExtra("action"));

        RecordPlayActivity replay = Robolectric.buildActivity(RecordPlayActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Moving the looper clock forward 3 seconds lets playback advance, so progress must reach
        // at least 3000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        DuiaSDKControlView control = replay.findViewById(R.id.new_control_view);
        assertEquals(60000, control.getPlaySeekBarView().getMax());
        assertTrue(control.getPlaySeekBarView().getProgress() >= 3000);
        assertTrue(replay.RECORDPLAYING);
    }
}
