/*
 * Walks the topic-sending path end to end against a local test server. The home's send button
 * opens the editor, where a face and a gallery picture are added, and the category screen then
 * sends the topic. The result must show once in the server's publish log, in the refreshed home
 * list and in My posts. A second test deletes one of two posts from My posts and checks that the
 * home, refreshed, lists only the other. Screens are chained by reading the intent each step
 * starts and building the next activity from it, and dialog entries are tapped by their label
 * through clickText.
 */
package com.evdanix.duiba.luntan.sendtopic.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Ui.waitWithClock;
import static testing.Ui.texts;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import account.AccountHelper;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.duiba.luntan.R;
import com.evdanix.duiba.luntan.forumhome.ForumHomeActivity;
import com.evdanix.duiba.luntan.topiclist.ui.post.MyPostTopicActivity;
import com.evdanix.duiba.luntan.topiclist.ui.post.fragment.PostFragment;
import com.evdanix.tool_core.helper.AppPreferences;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torvofen.app.bean.LogininfoEntity;
import com.torvofen.app.helper.login.LoginHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import server.AppServer;

/** A topic sent from the forum home's send button shows in the home list after a refresh and in My posts; one deleted there leaves both. */
@RunWith(RobolectricTestRunner.class)
public class SendTopicActivityTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start().pointAppHere();
        AppPreferences.setPrivateGuide489(true);
        // Fresco keeps the bytes it reads in native memory and transcodes pictures in native code, whose
        // libraries this host lacks; its Java memory and transcoder stand in, so reading the face
        // panel's and the chosen pictures does not end the test's JVM.
        Fresco.initialize(RuntimeEnvironment.getApplication(), ImagePipelineConfig.newBuilder(RuntimeEnvironment.getApplication())
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER).build());
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Takes the intent the last step started, checks that it targets the expected screen, and
     * builds that screen from the same intent so its extras arrive as in the app.
     */
    private static <T extends Activity> T next(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Walks the view tree depth first and clicks every TextView whose text matches exactly. It
     * keeps walking after a match, so duplicate labels are all clicked, and it does nothing if no
     * label matches.
     */
    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) clickText(((ViewGroup) view).getChildAt(i), text);
        }
    }

    @Test
    public void aSentTopicIsListedOnTheHomeAndInMyPosts() throws Exception {
        // Two categories, 7 and 8; the choose screen must list them in this order.
        server.forum.addCategory(7, "Tax law");
        server.forum.addCategory(8, "Audit");
        LoginHelper.Companion.getInstance().saveLoginInfo(new Gson().fromJson(
                "{\"token\":\"token-9\",\"frontUserInfoRsp\":{\"userId\":9,\"nickname\":\"Lin\"}}", LogininfoEntity.class));

        ForumHomeActivity home = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        home.findViewById(R.id.lt_forum_home_fragment_send_topic_sdv).performClick();
        SendTopicActivity send = next(SendTopicActivity.class);
        ((EditText) send.findViewById(R.id.lt_sendtioic_title)).setText("Deferred tax question");
        ((EditText) send.findViewById(R.id.lt_sendtioic_content)).setText("How is a deferred tax asset measured?");
        // A face picked from the face panel goes into the text, and is sent as its tag.
        send.findViewById(R.id.send_face).performClick();
        // Running the main looper lets the face panel shown by the button attach before its grid
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        GridView faces = send.findViewById(R.id.face_frag_gv);
        // Position 0 is the first face; its tag is what the sent body starts with, [#emoji_001#].
        faces.performItemClick(null, 0, 0);
        // A picture chosen from the gallery goes with it.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "receipt.jpg");
        // A 300×300 blue bitmap written as a JPEG at quality 90 gives the gallery pick a real
        // image file to read.
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Granted before the picture cell is tapped, so the pick goes ahead without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Waits until the stored login is seen as signed in before the picture step.
        waitWithClock(AccountHelper.Companion::isLogin);
        RecyclerView pictures = send.findViewById(R.id.lt_RecyclerView_pic);
        pictures.measure(0, 0);
        // Measured and laid out by hand (1080 by 300) so the list has a first cell to click.
        pictures.layout(0, 0, 1080, 300);
        pictures.getChildAt(0).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册");
        // The gallery intent the dialog started is answered with RESULT_OK and the file's URI, as
        // the gallery would answer.
        shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // Running the looper lets the result be handled, so the picture is attached before the
        // send button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        send.findViewById(R.id.lt_sendtopic_push_view).performClick();

        TopicTypeChooseActivity choose = next(TopicTypeChooseActivity.class);
        RecyclerView cates = choose.findViewById(R.id.lt_RecyclerView_choosetype);
        waitWithClock(() -> cates.getAdapter() != null && cates.getAdapter().getItemCount() == 2);
        // Each category is a row of its own height, so both show.
        assertEquals("[Tax law, Audit]", texts(cates, R.id.lt_choose_text).toString());
        // Row 0 is Tax law, the category that My posts later shows.
        cates.getChildAt(0).performClick();
        choose.findViewById(R.id.lt_sendtopic_push_view).performClick();
        // Tapped again once the double-tap guard's second has passed, while the first send is still going.
        Thread.sleep(1100);
        choose.findViewById(R.id.lt_sendtopic_push_view).performClick();
        waitWithClock(() -> choose.isFinishing() && send.isFinishing());
        assertTrue(choose.isFinishing());
        assertTrue(send.isFinishing());
        // Two taps must yield one publish request: the second tap, made after the guard's second,
        // must not start another send.
        assertEquals(1, server.received().stream().filter(r -> r.get("path").equals("/topic/publish")).count());
        // The body sent as ct is the face tag followed by the typed text.
        assertEquals("[#emoji_001#]How is a deferred tax asset measured?", server.received().stream()
                .filter(r -> r.get("path").equals("/topic/publish")).findFirst().get().get("ct"));

        // Pulled down, the home list shows the new topic.
        SmartRefreshLayout refresh = home.findViewById(R.id.sq_item_fragment_forum_home_page_refresh_layout);
        RecyclerView homeList = home.findViewById(R.id.sq_item_fragment_forum_main_page_list_rv);
        // The home's first load must end first, so the pulled refresh is a new request that sees
        // the sent topic.
        waitWithClock(() -> !refresh.isRefreshing());
        refresh.autoRefresh();
        waitWithClock(() -> texts(homeList, R.id.lt_item_topic_list_topic_title_tv).contains("Deferred tax question"));
        assertEquals("[Deferred tax question]", texts(homeList, R.id.lt_item_topic_list_topic_title_tv).toString());
        RecyclerView shownPictures = homeList.findViewById(R.id.lt_item_topic_list_topic_imgs_rv);
        // One picture is shown for the row: the gallery file sent with the topic.
        assertEquals(1, shownPictures.getAdapter().getItemCount());

        MyPostTopicActivity posts = Robolectric.buildActivity(MyPostTopicActivity.class).setup().get();
        RecyclerView mine = posts.findViewById(R.id.fragment_mine_post_rv);
        waitWithClock(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 1);
        assertEquals("[Deferred tax question]", texts(mine, R.id.activity_mine_my_post_title_tv).toString());
        assertEquals("[Tax law]", texts(mine, R.id.activity_mine_my_post_categary_tv).toString());

        // Turned, the screen keeps the one list it restored.
        ActivityController<MyPostTopicActivity> turned = Robolectric.buildActivity(MyPostTopicActivity.class).setup();
        // recreate destroys and rebuilds the activity; the fragment manager must then hold exactly
        // one PostFragment, not a restored one plus a new one.
        turned.recreate();
        assertEquals(1, turned.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PostFragment).count());
    }

    @Test
    public void aPostDeletedFromMyPostsLeavesItAndTheHome() throws Exception {
        long group = SkuHelper.INSTANCE.getGROUP_ID();
        // Both topics use 9 as the first argument, the id of the user signed in below, and both
        // are expected in My posts.
        server.forum.addTopic(9, group, 0, "Audit sampling", "Which sample size is enough?");
        server.forum.addTopic(9, group, 0, "Deferred tax question", "How is a deferred tax asset measured?");
        LoginHelper.Companion.getInstance().saveLoginInfo(new Gson().fromJson(
                "{\"token\":\"token-9\",\"frontUserInfoRsp\":{\"userId\":9,\"nickname\":\"Lin\"}}", LogininfoEntity.class));
        ForumHomeActivity home = Robolectric.buildActivity(ForumHomeActivity.class).setup().get();
        RecyclerView homeList = home.findViewById(R.id.sq_item_fragment_forum_main_page_list_rv);
        waitWithClock(() -> texts(homeList, R.id.lt_item_topic_list_topic_title_tv).size() == 2);

        MyPostTopicActivity posts = Robolectric.buildActivity(MyPostTopicActivity.class).setup().get();
        RecyclerView mine = posts.findViewById(R.id.fragment_mine_post_rv);
        waitWithClock(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() == 2);
        // The list runs newest first: the topic added second is row 0.
        assertEquals("[Deferred tax question, Audit sampling]", texts(mine, R.id.activity_mine_my_post_title_tv).toString());
        mine.getChildAt(0).findViewById(R.id.option_ic).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        // The delete entry opens a confirm dialog, which is now the latest dialog, so its confirm
        // entry is tapped here.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        waitWithClock(() -> mine.getAdapter().getItemCount() == 1);
        assertEquals("[Audit sampling]", texts(mine, R.id.activity_mine_my_post_title_tv).toString());

        SmartRefreshLayout refresh = home.findViewById(R.id.sq_item_fragment_forum_home_page_refresh_layout);
        // Waits out the home's own load before pulling, as in the first test.
        waitWithClock(() -> !refresh.isRefreshing());
        refresh.autoRefresh();
        waitWithClock(() -> texts(homeList, R.id.lt_item_topic_list_topic_title_tv).size() == 1);
        assertEquals("[Audit sampling]", texts(homeList, R.id.lt_item_topic_list_topic_title_tv).toString());
    }
}
