package com.evdanix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Ui.waitFor;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evdanix.tool_core.helper.AppPreferences;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.ijk.MyIjkVideoView;
import com.evdanix.video.utils.VideoHelper;
import com.evdanix.video.utils.VideoUtils;
import com.torvofen.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.AppServer;

/** The older course player: a course's lectures come from the server stand-in, and the first plays. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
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
    public void aLessonOfTheCourseListPlays() throws Exception {
        server.addCourse(51, "Economic law", null);
        server.addLesson(51, 511, "Contracts", 600, 4);
        server.addLesson(51, 512, "Companies", 300, 4);
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The module's hosts, as its host app would give them: the test build's http hosts.
        VideoHelper.getInstance().initApiUrl("http://api.test.learnhub.example/", "http://tu.test.learnhub.example/",
                "http://ketang.api.test.learnhub.example/", "http://api.test.learnhub.example/");
        UserVideoInfo user = new UserVideoInfo();
        user.setUserId(9);
        user.setCourseId(51);
        user.setIsAllowDownload(true);

        VideoUtils.getInstence().startPlayVideo(user, 0L);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        MyIjkVideoView video = activity.findViewById(R.id.video_view);
        waitFor(video::isPlaying);
        assertTrue(video.isPlaying());
        assertEquals(600_000, video.getDuration());
    }
}
