/*
 * Runs the forum home against a local test server seeded with topics, a collect and a radio item.
 * The first test turns on the two online switches, refreshes the online config and waits until the
 * config reports them before building the home. It then checks that each tab's list holds only its
 * own topic, and that tapping the radio picture starts the player with the voice URL. The second
 * test signs user 9 in, votes for an option in the home list and checks both options' percentages.
 * Both tests wait on the UI through testing.Ui rather than with fixed sleeps.
 */
package com.evdanix.duiba.luntan.forumhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Ui.texts;
import static testing.Ui.waitWithClock;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.duiba.luntan.R;
import com.evdanix.duiba.luntan.view.VoteView;
import com.evdanix.duiba.luntan.voiceplay.view.VoicePlayActivity;
import com.evdanix.onlineconfig.api.OnlineConfig;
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

import config.OnlineParams;
import server.AppServer;

/** With the question and radio tabs switched on, each of the forum home's tabs lists its own topics; a radio topic plays; a vote in the home list is counted. */
@RunWith(RobolectricTestRunner.class)
public class ForumHomeTabsTest {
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

    /** The topic titles in the list's rows, once laid out. */
    private static String titles(RecyclerView list) {
        // texts returns a collection whose toString gives the bracketed, comma-separated form the
        // assertions compare, for example [Radio 1].
        return texts(list, R.id.lt_item_topic_list_topic_title_tv).toString();
    }

    @Test
    public void eachTabListsItsTopics() throws Exception {
        long group = SkuHelper.INSTANCE.getGROUP_ID();
        // Only this topic is added with 1 as the third argument, and it alone is expected in the
        // questions list.
        server.forum.addTopic(7, group, 1, "Is a lease a liability?", "Under the new standard");
        long shown = server.forum.addTopic(7, group, 0, "My certificate", "Passed today");
        server.forum.addTopic(7, group, 0, "Audit sampling", "Which sample size is enough?");
        // The collect by user 9 is what puts this topic, and no other, into the collected list.
        server.forum.collect(9, shown);
        server.forum.addSpecialTopic(group, 1, "Radio 1", "http://media.example/voice/1.mp3");
        server.putParam(OnlineParams.ONLINE_PARMAS_IS_HAS_QIU_ZHU_IN_APP, "true");
        server.putParam(OnlineParams.ONLINE_PARMAS_IS_HAS_DIAN_TAI_IN_APP, "true");
        Application app = RuntimeEnvironment.getApplication();
        OnlineConfig.getInstance().update(app);
        // The config fetch is asynchronous; the home is built only after the radio switch reads
        // true, and the question switch arrived in the same update.
        waitWithClock(() -> OnlineParams.INSTANCE.hasDianTai(app));

        ForumHomeActivity home = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        RecyclerView questions = home.findViewById(R.id.item_fragment_forum_qiu_zhu_list_rv);
        RecyclerView collected = home.findViewById(R.id.item_fragment_forum_shai_zheng_list_rv);
        RecyclerView radio = home.findViewById(R.id.item_fragment_forum_dian_tai_list_rv);
        // Each list fills from its own request, so the wait covers all three before any exact
        // assertion.
        waitWithClock(() -> titles(questions).contains("Is") && titles(collected).contains("My") && titles(radio).contains("Radio"));
        assertEquals("[Is a lease a liability?]", titles(questions));
        assertEquals("[My certificate]", titles(collected));
        assertEquals("[Radio 1]", titles(radio));

        radio.getChildAt(0).findViewById(R.id.lt_item_topic_list_dianta_pic_layout).performClick();
        // The click only records the intent, which this reads back; the player itself is not run.
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(VoicePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://media.example/voice/1.mp3", play.getStringExtra(VoicePlayActivity.Companion.getVoiceUrlKey()));
    }

    @Test
    public void aVoteInTheHomeListIsCounted() throws Exception {
        long topicId = server.forum.addTopic(7, SkuHelper.INSTANCE.getGROUP_ID(), 0, "Which exam first?", "Pick one");
        server.forum.addVote(topicId, "Which exam first?", "Audit", "Tax law");
        // The login is stored before the home is built, so the home starts signed in as user 9.
        LoginHelper.Companion.getInstance().saveLoginInfo(new Gson().fromJson(
                "{\"token\":\"token-9\",\"frontUserInfoRsp\":{\"userId\":9}}", LogininfoEntity.class));
        ForumHomeActivity home = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.sq_item_fragment_forum_main_page_list_rv);
        waitWithClock(() -> titles(list).contains("Which"));
        VoteView options = list.findViewById(R.id.vote_view);
        // There is one child per option passed to addVote, in order, so child 1 is the second
        // option.
        assertEquals(2, options.getChildCount());

        options.getChildAt(1).performClick();
        waitWithClock(() -> options.getChildAt(1).isSelected());
        assertTrue(options.getChildAt(1).isSelected());
        // With one vote cast, the chosen option has 1 of 1 votes (100%) and the other 0 of 1 (0%);
        // each label ends with two spaces and the percentage.
        assertTrue(((TextView) options.getChildAt(1)).getText().toString().endsWith("Tax law  100%"));
        assertTrue(((TextView) options.getChildAt(0)).getText().toString().endsWith("Audit  0%"));
    }
}
