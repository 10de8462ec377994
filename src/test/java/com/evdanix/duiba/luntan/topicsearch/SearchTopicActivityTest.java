/*
 * Checks the forum topic search end to end against an in-process AppServer, entering it two ways.
 * One is the search box in the forum home list's header; the other is a Flutter method call sent
 * on the forum channel through the app's cached engine. Both paths land on SearchTopicActivity,
 * where search types a word and submits, and next builds whichever activity the previous step
 * started after asserting its class. A title word returns only the matching topic, while a word in
 * neither seeded topic shows the empty placeholder and no rows.
 */
package com.evdanix.duiba.luntan.topicsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Ui.waitWithClock;
import static testing.Ui.texts;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.duiba.luntan.R;
import com.evdanix.duiba.luntan.forumhome.ForumHomeActivity;
import com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultActivity;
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

import server.AppServer;

/** The forum search (from the forum home, from the app's home) finds a topic by a word of its title; a word in no topic shows the empty state. */
@RunWith(RobolectricTestRunner.class)
public class SearchTopicActivityTest {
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
     * Takes the most recent intent Robolectric recorded and fails if it targets another class. It
     * then builds that activity with the intent so its extras reach onCreate. With no pending
     * intent, the lookup gives null and the getComponent call fails.
     */
    private static <T extends Activity> T next(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The forum home's search: its search box sits in the header of the home list. */
    private static void openSearchFromForumHome(ForumHomeActivity home) throws Exception {
        // The search view is looked up by id in every round until it appears in the home list's
        // header. texts runs over the list each round before that lookup.
        RecyclerView homeList = home.findViewById(R.id.sq_item_fragment_forum_main_page_list_rv);
        waitWithClock(() -> {
            texts(homeList, R.id.lt_item_topic_list_topic_title_tv);
            return home.findViewById(R.id.sq_item_fragment_forum_main_page_search_view) != null;
        });
        home.findViewById(R.id.sq_item_fragment_forum_main_page_search_view).performClick();
    }

    /** Types the word into the search screen just opened and searches: the result screen opens. */
    private static FiltrateSearchResultActivity search(String word) {
        // The caller must already have started the search screen; next asserts that the pending
        // intent is for SearchTopicActivity.
        SearchTopicActivity search = next(SearchTopicActivity.class);
        ((EditText) search.findViewById(R.id.lt_sq_fragment_forum_search_view_et)).setText(word);
        search.findViewById(R.id.lt_sq_fragment_forum_search_view_sbt_itv).performClick();
        // Submitting finishes the search screen and starts the result screen, so the result is
        // read from the next recorded intent.
        assertTrue(search.isFinishing());
        return next(FiltrateSearchResultActivity.class);
    }

    @Test
    public void aWordOfTheTitleFindsTheTopicAndAnotherWordNone() throws Exception {
        long group = SkuHelper.INSTANCE.getGROUP_ID();
        // Both topics belong to user 9 and only one has tax in its title, so the result list must
        // hold exactly that title.
        server.forum.addTopic(9, group, 0, "Deferred tax question", "How is a deferred tax asset measured?");
        server.forum.addTopic(9, group, 0, "Audit sampling", "Which sample size is enough?");
        server.addUser("token-9", 9, "13800000009", "Lin");
        LoginHelper.Companion.getInstance().saveLoginInfo(new Gson().fromJson(
                "{\"token\":\"token-9\",\"frontUserInfoRsp\":{\"userId\":9}}", LogininfoEntity.class));
        // The forum home is built directly without an intent, and only after the login above is
        // saved.
        ForumHomeActivity home = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();

        openSearchFromForumHome(home);
        FiltrateSearchResultActivity found = search("tax");
        RecyclerView list = found.findViewById(R.id.lt_activity_filtrate_search_topic_result_frv);
        waitWithClock(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals("[Deferred tax question]", texts(list, R.id.lt_item_topic_list_topic_title_tv).toString());

        // The app's Flutter home asks for the same search over the forum's channel.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Dispatches jumpToSearchTopicActivity on the forum channel through the cached engine's
        // Dart executor, as Dart code would. The engine is looked up after MainActivity above has
        // been set up, and the empty reply callback ignores the result.
        FlutterEngineCache.getInstance().get("kjs_flutter_engine").getDartExecutor().dispatchMethodCall(
                FlutterForumChannelHandler.BANG_CHANNL_ID, new MethodCall("jumpToSearchTopicActivity", null), result -> { });
        // The channel call starts SearchTopicActivity, so search picks it up the same way the
        // forum home path did.
        FiltrateSearchResultActivity none = search("inventory");
        TextView empty = none.findViewById(R.id.duiabang_substitute_tv);
        // isShown is true only when the view and all its ancestors are visible and attached, so
        // the wait also covers the placeholder's container being shown.
        waitWithClock(() -> empty.isShown());
        assertTrue(empty.isShown());
        assertEquals(none.getString(R.string.duiabang_substitute_data_empty), empty.getText().toString());
        RecyclerView noneList = none.findViewById(R.id.lt_activity_filtrate_search_topic_result_frv);
        // Besides showing the placeholder, the result list must hold no rows at all.
        assertEquals(0, noneList.getAdapter().getItemCount());
    }
}
