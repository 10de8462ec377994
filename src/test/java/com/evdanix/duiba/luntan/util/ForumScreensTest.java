/*
 * Opens a series of forum screens, each from the starter method or click that launches it, and
 * checks that each one stays open. Each step calls a starter; opens then picks up the intent
 * Robolectric recorded, asserts its target class, builds the activity and drains the main looper.
 * The steps run in order because several starters take the previously opened page as their
 * context. A per-test AppServer supplies person 7's profile and the logged-in user 9.
 */
package com.evdanix.duiba.luntan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evdanix.duiabang.webivew.promotion.PromotionWebviewActivity;
import com.evdanix.duiba.duiabang_core.baseui.WebViewUtilActivity;
import com.evdanix.duiba.luntan.R;
import com.evdanix.duiba.luntan.sendtopic.ui.activity.SendTopicActivity;
import com.evdanix.duiba.luntan.sendtopic.ui.activity.SendTopicIntroActivity;
import com.evdanix.duiba.luntan.topiclist.ui.activity.MyCollectOnlyPostActivity;
import com.evdanix.duiba.luntan.topiclist.ui.activity.OtherPersionPageActivity;
import com.evdanix.duiba.luntan.topiclist.ui.activity.ShowPersonHeadActivity;
import com.evdanix.duiba.luntan.topiclist.ui.activity.WebActivity;
import com.evdanix.duiba.luntan.voiceplay.view.VoicePlayActivity;
import com.evdanix.tool_core.helper.AppPreferences;
import com.google.gson.Gson;
import com.torvofen.app.bean.LogininfoEntity;
import com.torvofen.app.helper.login.LoginHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.AppServer;

/** The forum's other screens open from the intents that the forum's own starters and links build. */
@RunWith(RobolectricTestRunner.class)
public class ForumScreensTest {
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

    /**
     * Fails if the next recorded intent targets another class, or if the built activity is
     * finishing. The main looper is idled before that check, so a finish posted during startup is
     * caught too. The class's simple name labels that failure.
     */
    private static Activity opens(Class<? extends Activity> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(expected.getSimpleName(), activity.isFinishing());
        return activity;
    }

    @Test
    public void screensOpenFromTheirStarters() throws Exception {
        server.addUser("token-9", 9, "13800000009", "Lin");
        LoginHelper.Companion.getInstance().saveLoginInfo(new Gson().fromJson(
                "{\"token\":\"token-9\",\"frontUserInfoRsp\":{\"userId\":9},\"kjbUserBean\":{\"duiaUserId\":9}}", LogininfoEntity.class));
        android.content.Context app = RuntimeEnvironment.getApplication();

        // Person 7 gets a display name and a head image URL on the server, so the other-person
        // page has a profile to load.
        server.forum.addPerson(7, "Wen", "http://img.example/head/7.png", 0);
        LunTanAppUtils.openOtherPersionPageActivity(app, 7L);
        Activity other = opens(OtherPersionPageActivity.class);
        TextView name = other.findViewById(R.id.activity_other_person_nickname_tv);
        // Polls for up to 100 rounds until the nickname shows. Each round advances the paused main
        // looper by 100 ms and sleeps 20 ms of real time for the background request. The loop ends
        // without failing if the name never appears.
        for (int i = 0; i < 100 && !"Wen".contentEquals(name.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Tapping the head image must open the head viewer, which the next opens call checks.
        other.findViewById(R.id.activity_other_persion_page_head_sdv).performClick();
        opens(ShowPersonHeadActivity.class);
        // These starters are given the opened other-person page as their context rather than the
        // application.
        LunTanAppUtils.jumpToWebActivity(other, "http://bang.example/page/1");
        opens(WebActivity.class);
        WebViewUtilActivity.Companion.launch(other, "http://bang.example/link/1", "");
        opens(WebViewUtilActivity.class);
        MyCollectOnlyPostActivity.Launcher.start(app, 9L);
        opens(MyCollectOnlyPostActivity.class);
        PromotionWebviewActivity.Companion.start(other, "http://bang.example/promotion/1");
        opens(PromotionWebviewActivity.class);
        // The intro screen is built directly. Its topic entry must start SendTopicActivity with a
        // type extra of 1; a missing extra would read as the 0 default and fail the assert.
        Activity intro = Robolectric.buildActivity(SendTopicIntroActivity.class).setup().get();
        intro.findViewById(R.id.lt_intro_topic).performClick();
        assertEquals(1, opens(SendTopicActivity.class).getIntent().getIntExtra("type", 0));
        LunTanAppUtils.startVoicePlayActivityWithTopicId(app, "http://img.example/blur.png", "http://media.example/voice/1.mp3", "Radio 1", 3, 3);
        opens(VoicePlayActivity.class);
    }
}
