package com.evdanix.duiba.luntan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evdanix.duiabang.webivew.promotion.PromotionWebviewActivity;
import com.evdanix.duiba.luntan.topiclist.ui.activity.MyCollectOnlyPostActivity;
import com.evdanix.duiba.luntan.topiclist.ui.activity.OtherPersionPageActivity;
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

import server.AppServer;

/** The forum's other screens open from the intents that the forum's own starters build. */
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

    private static Activity opens(Class<? extends Activity> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(expected, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(expected.getSimpleName(), activity.isFinishing());
        return activity;
    }

    @Test
    public void screensOpenFromTheirStarters() {
        server.addUser("token-9", 9, "13800000009", "Lin");
        LoginHelper.Companion.getInstance().saveLoginInfo(new Gson().fromJson(
                "{\"token\":\"token-9\",\"frontUserInfoRsp\":{\"userId\":9},\"kjbUserBean\":{\"duiaUserId\":9}}", LogininfoEntity.class));
        android.content.Context app = RuntimeEnvironment.getApplication();

        LunTanAppUtils.openOtherPersionPageActivity(app, 7L);
        Activity other = opens(OtherPersionPageActivity.class);
        MyCollectOnlyPostActivity.Launcher.start(app, 9L);
        opens(MyCollectOnlyPostActivity.class);
        PromotionWebviewActivity.Companion.start(other, "http://bang.example/promotion/1");
        opens(PromotionWebviewActivity.class);
        LunTanAppUtils.startVoicePlayActivityWithTopicId(app, "http://img.example/blur.png", "http://media.example/voice/1.mp3", "Radio 1", 3, 3);
        opens(VoicePlayActivity.class);
    }
}
