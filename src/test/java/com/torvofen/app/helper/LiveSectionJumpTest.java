/*
 * Seeds the test server with live course 7 and three lessons. Lesson 501 is running now, lesson
 * 502 has ended and has a recording, and lesson 503 has ended without one. Each test signs in with
 * a chosen vip type and taps a banner through the Flutter channel with a jumpLiving@id parameter.
 * It then checks what follows: an intent started on the application ApplicationsHelper2 holds, a
 * toast, or a BuyVipDialog fragment on the top activity. Setup builds the home so the cached
 * engine and its channel exist before any tap.
 */
package com.torvofen.app.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.evdanix.living_sdk.living.LivingSDKActivity;
import com.evdanix.living_sdk.living.RecordPlayActivity;
import com.evdanix.tool_core.helper.AppPreferences;
import com.evdanix.tool_core.helper.ApplicationsHelper2;
import com.google.gson.Gson;
import com.torvofen.app.bean.LogininfoEntity;
import com.torvofen.app.helper.login.LoginHelper;
import com.torvofen.app.ui.MainActivity;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;
import vipdialog.BuyVipDialog;

/**
 * A home banner that jumps to a live lesson ("jumpLiving@id"): a member gets the lesson from the
 * server and its live room or replay opens; a replay not yet made is only announced; a signed-in
 * non-member is offered the buy-membership dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveSectionJumpTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start().pointAppHere();
        AppPreferences.setPrivateGuide489(true);
        // Formats times in the server's yyyy-MM-dd HH:mm:ss text form, so lesson 501's times can
        // be computed from the clock.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long now = System.currentTimeMillis();
        server.appApi.addLiveCourse(7, "成本会计", "李老师");
        // Lesson 501 starts 600,000 ms (10 minutes) before now and ends 3,600,000 ms (one hour)
        // after, so it is live whenever the test runs.
        server.appApi.addLiveLesson(7, 501, "月末结账", 1, f.format(new Date(now - 600_000)), f.format(new Date(now + 3_600_000)), "room-501", null);
        // Fixed past dates put lessons 502 and 503 in the past. Only 502 has a recording id,
        // "rec-502", in the last argument.
        server.appApi.addLiveLesson(7, 502, "期初建账", 2, "2026-01-05 19:00:00", "2026-01-05 21:00:00", "room-502", "rec-502");
        server.appApi.addLiveLesson(7, 503, "报表编制", 2, "2026-01-06 19:00:00", "2026-01-06 21:00:00", "room-503", null);
        server.addLiveRoom(501, 120, 0);
        server.addLiveRoom(502, 0, 35);
        // tapBanner looks the engine up in FlutterEngineCache, so the home must be built before
        // any test taps.
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Saves login info parsed from JSON, with vipType as userVip.type. The tests pass 1 for a
     * member and 0 for a non-member.
     */
    private static void signIn(int vipType) {
        LoginHelper.Companion.getInstance().saveLoginInfo(new Gson().fromJson(
                "{\"token\":\"token-9\",\"frontUserInfoRsp\":{\"userId\":9},\"userVip\":{\"type\":" + vipType + "}}",
                LogininfoEntity.class));
    }

    private static void tapBanner(int sectionId) {
        // jumpParam is itself a JSON string, so its quotes are escaped twice. For 501 the payload
        // reads {"jumpType":18,"jumpParam":"{\"param\":\"jumpLiving@501\"}"}.
        String poster = "{\"jumpType\":18,\"jumpParam\":\"{\\\"param\\\":\\\"jumpLiving@" + sectionId + "\\\"}\"}";
        FlutterEngineCache.getInstance().get("kjs_flutter_engine").getDartExecutor()
                .dispatchMethodCall("com.kuaijishi.flutter/MethodChannel", new MethodCall("onClickAppBanner", poster), result -> { });
    }

    private static Intent nextStarted() throws InterruptedException {
        Intent[] started = new Intent[1];
        // The condition stores each polled intent in the array slot and stops at the first
        // non-null one, which is then returned.
        testing.Ui.waitFor(() -> (started[0] = shadowOf(ApplicationsHelper2.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Returns true only when the tracked top activity is a FragmentActivity holding a BuyVipDialog
     * among its fragments. Any other top activity, or none, gives false.
     */
    private static boolean offered() {
        Activity top = ActivityUtils.getTopActivity();
        return top instanceof FragmentActivity && ((FragmentActivity) top)
                .getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BuyVipDialog);
    }

    @Test
    public void aMemberOpensTheLiveRoomOrTheReplay() throws Exception {
        signIn(1);
        tapBanner(501);
        Intent live = nextStarted();
        assertNotNull(live);
        assertEquals(LivingSDKActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("room-501", live.getStringExtra("urlAddress"));

        // Lesson 502 has a recording, so the tap opens the replay activity instead of a live room.
        tapBanner(502);
        Intent replay = nextStarted();
        assertNotNull(replay);
        assertEquals(RecordPlayActivity.class.getName(), replay.getComponent().getClassName());

        tapBanner(503);
        // Lesson 503 has no recording, so the tap only shows a toast, waited for up to 5 seconds.
        testing.Ui.waitFor(() -> ShadowToast.getLatestToast() != null, 5_000);
        assertEquals("回放生成中", ShadowToast.getTextOfLatestToast());
        // Nothing may be started for the lesson without a recording.
        assertNull(shadowOf(ApplicationsHelper2.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aNonMemberIsOfferedMembership() throws Exception {
        signIn(0);
        tapBanner(501);
        // The dialog opens on the top activity that the app tracks.
        testing.Ui.waitFor(LiveSectionJumpTest::offered);
        assertTrue(offered());
    }
}
