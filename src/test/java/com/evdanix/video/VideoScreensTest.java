package com.evdanix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evdanix.tool_core.helper.AppPreferences;
import com.evdanix.tool_core.helper.ApplicationsHelper2;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.utils.VideoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/** The video module's screens open from the intents that VideoUtils builds for them. */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {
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

    private static Activity openNext(Class<? extends Activity> expected) {
        Intent intent = shadowOf(ApplicationsHelper2.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(expected.getSimpleName(), activity.isFinishing());
        return activity;
    }

    @Test
    public void screensOpenFromTheirIntents() {
        UserVideoInfo user = new UserVideoInfo();
        user.setUserId(9);
        user.setCourseId(31);
        user.setIsAllowDownload(true);

        VideoUtils.getInstence().startPlayVideo(user, 301L);
        openNext(VideoPlayActivity.class);
        VideoUtils.getInstence().goToCacheActivity(user);
        openNext(com.evdanix.video.cache.NewCacheActivity.class);
        VideoUtils.getInstence().goToHasCacheActivity(31);
        openNext(com.evdanix.video.cache.NewHasCacheActivity.class);
        VideoUtils.getInstence().goToDownloadActivity();
        openNext(com.evdanix.video.download.NewDownloadActivity.class);
    }
}
