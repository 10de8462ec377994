package com.evdanix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.SignIn.signInMemberOnWifi;
import static testing.Ui.waitFor;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.tool_core.helper.AppPreferences;
import com.evdanix.video.ijk.IjkVideoView;
import com.torvofen.app.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.AppServer;
import testing.Ui;

/** A member's study of a lesson is reported when the player closes, and the lesson list then shows how much is learnt. */
@RunWith(RobolectricTestRunner.class)
public class LearningTimeTest {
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

    @Test
    public void studiedTimeIsKeptAndShownAsLearnt() throws Exception {
        server.addCourse(33, "税法", null);
        server.addLesson(33, 331, "增值税", 100, 4);
        server.addLesson(33, 332, "消费税", 100, 4);
        signInMemberOnWifi();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewVideoPlayActivity.class).putExtra("courseId", 33L);

        ActivityController<NewVideoPlayActivity> player = Robolectric.buildActivity(NewVideoPlayActivity.class, intent).setup();
        IjkVideoView video = player.get().findViewById(R.id.video_view);
        waitFor(video::isPlaying);
        // The player records its position once a second (on a timer of its own); play on for a few seconds.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(1000);
        }
        shadowOf(Looper.getMainLooper()).idle();
        player.pause().stop().destroy();
        waitFor(() -> server.appApi.studied(9, 331) > 0);
        assertTrue(server.appApi.studied(9, 331) > 0);

        // Opened again on the other lesson, the list shows the first one partly learnt.
        RecyclerView list = Robolectric.buildActivity(NewVideoPlayActivity.class, new Intent(intent).putExtra("sectionId", 332L))
                .setup().get().findViewById(R.id.video_list_recyclerView);
        waitFor(() -> Ui.texts(list, R.id.video_item_state).stream().anyMatch(t -> t.startsWith("已学")));
        assertEquals(Arrays.asList("增值税", "消费税"), Ui.texts(list, R.id.video_item_title));
        String learnt = Ui.texts(list, R.id.video_item_state).get(0);
        assertTrue(learnt, learnt.matches("已学[1-9]\\d?%"));
    }
}
