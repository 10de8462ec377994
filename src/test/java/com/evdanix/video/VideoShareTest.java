/*
 * Tests the older player's share path against the share entries held by the local server. Before
 * each test the server starts and keeps configs for sku 7, which is the sku the player is opened
 * with. The test stores a course share and a video share, opens the player and makes the stored
 * user name a local broadcast action that a receiver collects. It then checks that the course
 * share was cached under "ShareInfo" on opening, and that tapping share broadcasts the video
 * share's texts and link.
 */
package com.evdanix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testing.Ui.waitFor;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.tool_core.helper.AppPreferences;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.cache.ACache;
import com.evdanix.video.utils.VideoUtils;
import com.torvofen.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.AppServer;

/** The older player's share button and forced share, against the share contents the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class VideoShareTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start().pointAppHere();
        AppPreferences.setPrivateGuide489(true);
        // The same 7 is later set as the skuId of the user the player opens with.
        VideoPlayActivityTest.keepConfigs(server, 7);
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void theShareButtonHandsTheKeptShareToTheApp() throws Exception {
        // The shares are stored under the player's own app type, so the lookups it makes find
        // them.
        int appType = VideoUtils.getInstence().getAppType();
        server.shop.putShare(appType, 1, "课程分享", "分享课程", "一起学习", "http://m.learnhub.example/share");
        // Kinds 1 and 5: the course share is expected in the cache and the video share in the
        // broadcast, which shows the two are kept apart.
        server.shop.putShare(appType, 5, "视频分享", "免费视频", "来听这节课", "http://m.learnhub.example/video");
        Application app = RuntimeEnvironment.getApplication();
        // Filled by the receiver below; the waits poll it until the first broadcast arrives.
        List<Intent> sent = new ArrayList<>();
        VideoPlayActivity activity = VideoPlayActivityTest.openPlayer(server, user -> user.setSkuId(7));
        UserVideoInfo user = UserVideoInfoDao.getInstence().getUser(app); // the host's action, as its screens name it
        String action = "video" + app.getPackageName();
        user.setBroadCastAction(action);
        // Written back to the store so the player reads this action when it broadcasts; without it
        // the receiver would never match.
        UserVideoInfoDao.getInstence().setUser(app, user);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter(action));

        // On opening, the player keeps whether the forced share is there.
        ACache cache = ACache.get(new File(app.getFilesDir(), "MyACache"), 50 * 1000 * 1000, Integer.MAX_VALUE);
        // Filled asynchronously after the player opens, hence the wait before reading it.
        waitFor(() -> cache.getAsString("ShareInfo") != null);
        assertTrue(cache.getAsString("ShareInfo").contains("课程分享"));

        RecyclerView bar = activity.findViewById(R.id.rv_function);
        // Measuring and laying out the bar makes the RecyclerView create its item views; before
        // that getChildAt returns null.
        bar.measure(0, 0);
        bar.layout(0, 0, 1080, 200);
        bar.getChildAt(1).performClick(); // 分享
        waitFor(() -> !sent.isEmpty());
        // The default of 0 makes a missing extra fail as surely as a wrong value.
        assertEquals(3, sent.get(0).getIntExtra("broadcastMeun", 0));
        assertEquals("免费视频", sent.get(0).getStringExtra("shareTitle"));
        assertEquals("来听这节课", sent.get(0).getStringExtra("shareContent"));
        // The video share's link gains the lesson's courseId 51 and lectureId 511 from the opened
        // player. Only the prefix is compared because more parameters follow the trailing "&".
        assertTrue(sent.get(0).getStringExtra("otherUrl").startsWith("http://m.learnhub.example/video?courseId=51&lectureId=511&"));
    }
}
