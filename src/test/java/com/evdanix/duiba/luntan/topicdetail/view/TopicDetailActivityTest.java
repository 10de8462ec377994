/*
 * Exercises a topic's detail against a local test server, reached the way the app reaches it.
 * signIn stores user 9's login and sets up the home, whose cached Flutter engine carries the forum
 * channel that forumCall dispatches on, so signIn must come before any forumCall. pageLoaded then
 * stands in for the detail's page load, after which the topic detail is available. Replies are
 * written through the reply screen and handed back to the detail as an activity result. The tests
 * check reply and like counts on the detail and on a freshly opened one, listing, clearing and
 * deleting in My replies, and collecting on a radio topic.
 */
package com.evdanix.duiba.luntan.topicdetail.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Ui.texts;
import static testing.Ui.waitFor;
import static testing.Ui.waitWithClock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.duiba.luntan.R;
import com.evdanix.duiba.luntan.http.ForumHttpServer;
import com.evdanix.duiba.luntan.reply.MyReplyActivity;
import com.evdanix.duiba.luntan.sendtopic.ui.activity.ReplyTopicActivity;
import com.evdanix.tool_core.helper.AppPreferences;
import com.google.gson.Gson;
import com.torvofen.app.bean.LogininfoEntity;
import com.torvofen.app.helper.login.LoginHelper;
import com.torvofen.app.ui.MainActivity;

import forum.ui.FlutterForumChannelHandler;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import server.AppServer;

/** A reply written on a topic's detail (opened from the home) counts on the detail and is listed in My replies until cleared there; a like counts; a radio topic is collected, liked and replied to. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest {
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

    /** The Flutter home asks for a forum page over the forum's channel; the page it opens is set up. */
    static <T extends Activity> T forumCall(String method, Map<String, Object> arguments, Class<T> page) {
        // get returns null when no engine is cached under this id, so a home must already be set
        // up, as signIn does; the call is sent as if from Dart and its reply is ignored.
        FlutterEngineCache.getInstance().get("kjs_flutter_engine").getDartExecutor()
                .dispatchMethodCall(FlutterForumChannelHandler.BANG_CHANNL_ID, new MethodCall(method, arguments), result -> { });
        // The handler must start exactly the requested page, and its intent is then used to build
        // that page so extras such as the topic id arrive.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** Opens the topic's detail from the home, and has its page (the web view) finish loading. */
    static TopicDetailActivity openDetail(long topicId) throws Exception {
        Map<String, Object> topic = new HashMap<>();
        topic.put("topicId", (int) topicId);
        topic.put("topicTypeName", "");
        TopicDetailActivity detail = forumCall("openTopicDetail", topic, TopicDetailActivity.class);
        pageLoaded(detail);
        return detail;
    }

    /** Opens the detail of a topic of this kind (its type name) as a forum list's row does. */
    static TopicDetailActivity openDetail(long topicId, String typeName) throws Exception {
        // start is called as a list row would call it, and the intent it records is used to build
        // the detail.
        TopicDetailActivity.Companion.start(RuntimeEnvironment.getApplication(), topicId, typeName, "", 0);
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        pageLoaded(detail);
        return detail;
    }

    /**
     * What the browser reports once the page has loaded. Robolectric's web view loads nothing: the
     * sign-in link the detail opens (g-p/duiba/nologin) leads a browser on to the topic's own page
     * (g-p/duiba/talking?tid=...), and that page's end is what the detail waits for.
     */
    static void pageLoaded(TopicDetailActivity detail) throws Exception {
        TopicDetailWebView web = detail.findViewById(R.id.lt_activity_topic_detail_reply_layout_wv_layout);
        WebView page = (WebView) web.getView();
        // The trailing & keeps the match exact: for topic 4, &tid=4& matches but &tid=41& does
        // not.
        assertTrue(page.getUrl().contains("g-p/duiba/nologin?") && page.getUrl().contains("&tid=" + detail.getTopicId() + "&"));
        // The finish is reported for the topic's own page URL, not for the sign-in link that was
        // loaded, as a browser would report after following it.
        shadowOf(page).getWebViewClient().onPageFinished(page, ForumHttpServer.Companion.getTopicDetailAppUrl(detail.getTopicId(), "device"));
        // The tests read counts only once the topic detail is set, so each opening waits for it
        // here.
        waitWithClock(() -> detail.getTopicDetail() != null);
    }

    private static String replyCount(TopicDetailActivity detail) {
        return ((TextView) detail.findViewById(R.id.lt_activity_topic_detail_reply_count_tv)).getText().toString();
    }

    private static String praiseCount(TopicDetailActivity detail) {
        return ((TextView) detail.findViewById(R.id.lt_activity_topic_detail_praise_count_tv)).getText().toString();
    }

    /** User 9 signs in, and the home (which keeps the forum's channel) opens. */
    private void signIn() {
        // The server knows token-9 as user 9, and the saved login carries the same token and id.
        server.addUser("token-9", 9, "13800000009", "Lin");
        LoginHelper.Companion.getInstance().saveLoginInfo(new Gson().fromJson(
                "{\"token\":\"token-9\",\"frontUserInfoRsp\":{\"userId\":9},\"kjbUserBean\":{\"duiaUserId\":9}}", LogininfoEntity.class));
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Writes a reply from the detail's reply button; the detail is told of it as on return. */
    private static void reply(TopicDetailActivity detail, String text) throws Exception {
        // The reply count view also serves as the reply button.
        detail.findViewById(R.id.lt_activity_topic_detail_reply_count_tv).performClick();
        Intent toReply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ReplyTopicActivity reply = Robolectric.buildActivity(ReplyTopicActivity.class, toReply).setup().get();
        ((EditText) reply.findViewById(R.id.content_et)).setText(text);
        reply.findViewById(R.id.lt_replytopic_push_view).performClick();
        // The reply screen finishes once its send completes, so the wait ends there.
        waitWithClock(reply::isFinishing);
        assertTrue(reply.isFinishing());
        // Robolectric does not hand results back by itself, so the reply screen's result code and
        // intent are delivered to the detail against the intent that started it.
        shadowOf(detail).receiveResult(toReply, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
    }

    @Test
    public void aReplyCountsOnTheDetailAndIsListedInMyReplies() throws Exception {
        long topicId = server.forum.addTopic(9, SkuHelper.INSTANCE.getGROUP_ID(), 0, "Deferred tax question", "How is a deferred tax asset measured?");
        signIn();
        TopicDetailActivity detail = openDetail(topicId);
        // With no replies the count view shows only this label; replies append their number, so
        // one reply reads the label followed by 1.
        String noReplies = detail.getString(R.string.lt_list_write_comment_text);
        assertEquals(noReplies, replyCount(detail));

        reply(detail, "Compare the carrying amount with the tax base.");
        assertEquals(noReplies + "1", replyCount(detail));

        // Opened again, the detail has the count from the server.
        assertEquals(noReplies + "1", replyCount(openDetail(topicId)));

        MyReplyActivity mine = forumCall("openMyReplyActivity", null, MyReplyActivity.class);
        RecyclerView list = mine.findViewById(R.id.fragment_mine_reply_rv);
        waitWithClock(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Laid out by hand so row 0 exists to read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Compare the carrying amount with the tax base.",
                ((TextView) list.getChildAt(0).findViewById(R.id.activity_mine_reply_me_content_tv)).getText().toString());

        // Cleared (the clear button, then yes), My replies lists nothing, also when opened again.
        mine.findViewById(R.id.tvRightText).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitWithClock(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());
        RecyclerView again = forumCall("openMyReplyActivity", null, MyReplyActivity.class).findViewById(R.id.fragment_mine_reply_rv);
        // No items are expected to return: waitFor is given 2000 and is expected to end without
        // failing, and the next line checks that the list stayed empty or never got an adapter.
        waitFor(() -> again.getAdapter() != null && again.getAdapter().getItemCount() > 0, 2000);
        assertTrue(again.getAdapter() == null || again.getAdapter().getItemCount() == 0);
    }

    @Test
    public void twoRepliesDeletedAtOnceLeaveTheThirdInMyReplies() throws Exception {
        long topicId = server.forum.addTopic(9, SkuHelper.INSTANCE.getGROUP_ID(), 0, "Deferred tax question", "How is a deferred tax asset measured?");
        signIn();
        TopicDetailActivity detail = openDetail(topicId);
        reply(detail, "First");
        reply(detail, "Second");
        reply(detail, "Third");

        MyReplyActivity mine = forumCall("openMyReplyActivity", null, MyReplyActivity.class);
        RecyclerView list = mine.findViewById(R.id.fragment_mine_reply_rv);
        waitWithClock(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // My replies lists newest first.
        assertEquals("[Third, Second, First]", texts(list, R.id.activity_mine_reply_me_content_tv).toString());
        // Both deletes are tapped before either answer is back.
        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        // Rows 0 and 1 are both taken before either delete comes back, so each click must delete
        // its own reply (Third, then Second) whatever order the answers return in.
        list.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        waitWithClock(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("[First]", texts(list, R.id.activity_mine_reply_me_content_tv).toString());
    }

    @Test
    public void aLikeIsCounted() throws Exception {
        long topicId = server.forum.addTopic(7, SkuHelper.INSTANCE.getGROUP_ID(), 0, "Deferred tax question", "How is a deferred tax asset measured?");
        signIn();
        TopicDetailActivity detail = openDetail(topicId);
        // Before any like, the count view shows the like label instead of 0.
        assertEquals(detail.getString(R.string.lt_list_click_zan_text), praiseCount(detail));
        detail.findViewById(R.id.lt_activity_topic_detail_praise_layout).performClick();
        waitWithClock(() -> praiseCount(detail).equals("1"));
        assertEquals("1", praiseCount(detail));
        // A freshly opened detail must read 1 from the server, not from the first detail's view.
        assertEquals("1", praiseCount(openDetail(topicId)));
    }

    @Test
    public void aRadioTopicIsCollectedLikedAndRepliedTo() throws Exception {
        // The radio topic is opened as a list row would open it, with the radio type name.
        long radio = server.forum.addSpecialTopic(SkuHelper.INSTANCE.getGROUP_ID(), 1, "Radio 1", "http://media.example/voice/1.mp3");
        signIn();
        String radioKind = RuntimeEnvironment.getApplication().getString(R.string.lt_topic_type_diantai);
        TopicDetailActivity detail = openDetail(radio, radioKind);
        String collected = detail.getString(R.string.lt_detail_already_collect);
        String noReplies = detail.getString(R.string.lt_list_write_comment_text);
        detail.findViewById(R.id.lt_activity_topic_detail_collect_layout).performClick();
        // The wait ends when TopicDetailCollectTest.collectState returns the already-collected
        // string.
        waitWithClock(() -> TopicDetailCollectTest.collectState(detail).equals(collected));
        assertEquals(collected, TopicDetailCollectTest.collectState(detail));
        detail.findViewById(R.id.lt_activity_topic_detail_praise_layout).performClick();
        waitWithClock(() -> praiseCount(detail).equals("1"));
        assertEquals("1", praiseCount(detail));
        reply(detail, "Worth a second listen.");
        assertEquals(noReplies + "1", replyCount(detail));

        // Opened again, the detail has all three from the server.
        TopicDetailActivity again = openDetail(radio, radioKind);
        assertEquals(collected, TopicDetailCollectTest.collectState(again));
        assertEquals("1", praiseCount(again));
        assertEquals(noReplies + "1", replyCount(again));
    }
}
