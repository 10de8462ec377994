/*
 * Starts a live class through LiveRoomLauncher's companion and picks the started intent up from
 * the application that ApplicationsHelper2 holds. The live activity is built from that intent, one
 * chat message is sent, and back is pressed. The test then polls the test server's recorded
 * requests until one has a path under /tongji/. A server is started before each test and closed
 * after it.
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

/** A live class opens from the app's launcher, a chat message sent shows in the room, and leaving is counted. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomLauncherTest {
    private AppServer server;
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
     * Polls for up to 10 seconds at 50 ms steps, idling the main looper each time so a launch
     * posted from other threads can run. It returns null on timeout, which the caller's
     * assertNotNull reports.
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
    public void liveClassOpensAndChatShows() throws Exception {
        // Registers room 5 on the server; the id matches the first argument given to launchLiving
        // below.
        server.addLiveRoom(5, 300, 40);
        // The room string "room-abc" must come back unchanged as the urlAddress extra of the
        // started intent.
        LiveRoomLauncher.Companion.launchLiving(5, 7, "Cost accounting", "Teacher Li", "room-abc", null, "2026-12-16 10:00");
        Intent intent = nextStarted();
        assertNotNull(intent);
        assertEquals(LivingSDKActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("room-abc", intent.getStringExtra("urlAddress"));

        LivingSDKActivity room = Robolectric.buildActivity(LivingSDKActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The room must still be open after setup, showing it accepted the intent.
        assertFalse(room.isFinishing());

        EditText input = room.findViewById(R.id.et_sendmessage);
        input.setText("When is the exam?");
        room.findViewById(R.id.btn_send).performClick();
        ListView chat = room.findViewById(R.id.lv_living_chat);
        // After one send, the chat adapter holds exactly that message and the input is emptied.
        assertEquals(1, chat.getAdapter().getCount());
        assertEquals("When is the exam?", chat.getAdapter().getItem(0).toString());
        assertEquals("", input.getText().toString());

        // Leaving the class reports the watch to the statistics server.
        room.onBackPressed();
        // Waits up to 10 seconds, idling the looper, for any recorded request whose path starts
        // with /tongji/. The assertion after the loop repeats the check, so a timeout fails the
        // test.
        long deadline = System.currentTimeMillis() + 10_000;
        while (server.received().stream().noneMatch(r -> r.get("path").startsWith("/tongji/"))
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.received().stream().anyMatch(r -> r.get("path").startsWith("/tongji/")));
    }
}
