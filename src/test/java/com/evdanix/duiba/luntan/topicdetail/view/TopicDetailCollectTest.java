/*
 * Drives the collect control on a topic's detail screen against an in-process AppServer, then
 * checks the collect lists built from that server's data. Each test gets a server from startServer
 * and closes it in stopServer. The first test logs user 9 in, collects a topic, and reads My
 * collects through the intent that LunTanAppUtils starts; it then uncollects the topic and reads
 * the list again. The second test seeds a collect directly on the server and checks the
 * collect-only page before and after the activity is recreated.
 */
package com.evdanix.duiba.luntan.topicdetail.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.Ui.texts;
import static testing.Ui.waitFor;
import static testing.Ui.waitWithClock;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.duiba.luntan.R;
import com.evdanix.duiba.luntan.topiclist.ui.activity.MyCollectOnlyPostActivity;
import com.evdanix.duiba.luntan.topiclist.ui.collect.MyCollectActivity;
import com.evdanix.duiba.luntan.util.LunTanAppUtils;
import com.evdanix.tool_core.helper.AppPreferences;
import com.google.gson.Gson;
import com.torvofen.app.bean.LogininfoEntity;
import com.torvofen.app.helper.login.LoginHelper;
import com.torvofen.app.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import server.AppServer;

/** A topic collected on its detail shows as collected there and is listed in My collects, until it is uncollected; the collect-only page lists it once. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailCollectTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        // Started before each test and chained through pointAppHere. Every server.forum and
        // server.addUser call below goes to this instance.
        server = AppServer.start().pointAppHere();
        AppPreferences.setPrivateGuide489(true);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Reads the detail's collect label. The tests compare it with the lt_detail_no_collect and
     * lt_detail_already_collect strings rather than literals, so the checks follow the resource
     * values.
     */
    static String collectState(TopicDetailActivity detail) {
        return ((TextView) detail.findViewById(R.id.lt_activity_topic_detail_collect_count_tv)).getText().toString();
    }

    @Test
    public void aCollectedTopicIsListedInMyCollects() throws Exception {
        // Two topics go into the same group but only the second is collected, so My collects must
        // show exactly one row, carrying the second title.
        long group = SkuHelper.INSTANCE.getGROUP_ID();
        server.forum.addTopic(7, group, 0, "Audit sampling", "Which sample size is enough?");
        long topicId = server.forum.addTopic(7, group, 0, "Deferred tax question", "How is a deferred tax asset measured?");
        server.addUser("token-9", 9, "13800000009", "Lin");
        // The saved token and user id match those registered on the server just above, so the
        // collect is made as user 9.
        LoginHelper.Companion.getInstance().saveLoginInfo(new Gson().fromJson(
                "{\"token\":\"token-9\",\"frontUserInfoRsp\":{\"userId\":9},\"kjbUserBean\":{\"duiaUserId\":9}}", LogininfoEntity.class));
        Robolectric.buildActivity(MainActivity.class).setup();

        TopicDetailActivity detail = TopicDetailActivityTest.openDetail(topicId);
        assertEquals(detail.getString(R.string.lt_detail_no_collect), collectState(detail));
        detail.findViewById(R.id.lt_activity_topic_detail_collect_layout).performClick();
        // The collect goes through the server, so the label changes later. waitWithClock polls
        // until it reads the collected string, and the assert after it is the actual check.
        waitWithClock(() -> collectState(detail).equals(detail.getString(R.string.lt_detail_already_collect)));
        assertEquals(detail.getString(R.string.lt_detail_already_collect), collectState(detail));
        // Opened again, the detail shows it collected.
        assertEquals(detail.getString(R.string.lt_detail_already_collect), collectState(TopicDetailActivityTest.openDetail(topicId)));

        // Robolectric records started activities instead of launching them. The helper's intent is
        // therefore taken from the shadow application and built by hand, which also checks which
        // screen the helper targets.
        LunTanAppUtils.jumpCollectActivity(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MyCollectActivity collects = Robolectric.buildActivity(MyCollectActivity.class, intent).setup().get();
        RecyclerView posts = collects.findViewById(R.id.fragment_collect_other_rv);
        waitWithClock(() -> posts.getAdapter() != null && posts.getAdapter().getItemCount() > 0);
        // The list is measured and laid out by hand at 1080 by 1920 so that getChildAt(0) returns
        // a bound row. Without a layout pass the adapter has items but the view has no children.
        posts.measure(0, 0);
        posts.layout(0, 0, 1080, 1920);
        assertEquals(1, posts.getAdapter().getItemCount());
        assertEquals("Deferred tax question",
                ((TextView) posts.getChildAt(0).findViewById(R.id.lt_item_topic_list_topic_title_tv)).getText().toString());

        // Tapped again on its detail, the topic is uncollected and leaves My collects.
        detail.findViewById(R.id.lt_activity_topic_detail_collect_layout).performClick();
        waitWithClock(() -> collectState(detail).equals(detail.getString(R.string.lt_detail_no_collect)));
        assertEquals(detail.getString(R.string.lt_detail_no_collect), collectState(detail));
        assertEquals(detail.getString(R.string.lt_detail_no_collect), collectState(TopicDetailActivityTest.openDetail(topicId)));
        LunTanAppUtils.jumpCollectActivity(RuntimeEnvironment.getApplication());
        MyCollectActivity again = Robolectric.buildActivity(MyCollectActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        RecyclerView left = again.findViewById(R.id.fragment_collect_other_rv);
        // The wait's condition is one the test expects never to hold, since the list should stay
        // empty. The 2000 ms bound gives a stale row time to appear before texts must read an
        // empty title list.
        waitFor(() -> left.getAdapter() != null && left.getAdapter().getItemCount() > 0, 2000);
        assertEquals("[]", texts(left, R.id.lt_item_topic_list_topic_title_tv).toString());
    }

    /** The titles of the collected topics shown on the collect-only page, in every list it holds. */
    private static List<String> shownTitles(View view) {
        // Recurses depth first through the view tree and reads titles only from RecyclerViews with
        // the fragment_collect_other_rv id. Every such list contributes in tree order, so two
        // lists each showing the topic yield the title twice.
        List<String> out = new ArrayList<>();
        if (view instanceof RecyclerView && view.getId() == R.id.fragment_collect_other_rv) {
            out.addAll(texts((RecyclerView) view, R.id.lt_item_topic_list_topic_title_tv));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(shownTitles(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void theCollectOnlyPageListsEachTopicOnceAfterARecreate() throws Exception {
        // The collect exists only on the server and no login is saved in this test. The page is
        // started for user id 9, the same id passed to forum.collect.
        long topicId = server.forum.addTopic(7, SkuHelper.INSTANCE.getGROUP_ID(), 0, "Deferred tax question", "How is a deferred tax asset measured?");
        server.forum.collect(9, topicId);
        MyCollectOnlyPostActivity.Launcher.start(RuntimeEnvironment.getApplication(), 9L);
        ActivityController<MyCollectOnlyPostActivity> page = Robolectric.buildActivity(MyCollectOnlyPostActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // Titles are gathered from the whole decor view, not from one RecyclerView, so every
        // matching list on the page is counted.
        waitWithClock(() -> !shownTitles(page.get().getWindow().getDecorView()).isEmpty());
        assertEquals("[Deferred tax question]", shownTitles(page.get().getWindow().getDecorView()).toString());

        // recreate takes the activity through destroy and a fresh create on the same controller.
        // page.get() then returns the new instance, which is why each lookup below calls it again.
        page.recreate();
        waitWithClock(() -> !shownTitles(page.get().getWindow().getDecorView()).isEmpty());
        // As above, this wait looks for a second title that should never come. Any late duplicate
        // would make the assertion that follows fail.
        waitFor(() -> shownTitles(page.get().getWindow().getDecorView()).size() > 1, 2000);
        assertEquals("[Deferred tax question]", shownTitles(page.get().getWindow().getDecorView()).toString());
    }
}
