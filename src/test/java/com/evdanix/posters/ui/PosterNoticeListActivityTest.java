/*
 * Opens PosterNoticeListActivity against posters added to the local AppServer and watches its
 * RecyclerView adapter fill. One test pages past the first 20 notices by scrolling, and one
 * expects the empty-page text when the server has none. Another opens a notice, taps share on
 * PosterHtmlActivity, and catches the ShareContentBean sent by local broadcast. Loading does not
 * finish at once, so each count or text is awaited with waitFor before it is asserted.
 */
package com.evdanix.posters.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.Ui.waitFor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.posters.model.ShareContentBean;

import com.evdanix.tool_core.helper.AppPreferences;
import com.torvofen.app.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;
import testing.Ui;

/** The notice list shows the notices the server has, and its empty page when there are none; a notice's page shares the server's content. */
@RunWith(RobolectricTestRunner.class)
public class PosterNoticeListActivityTest {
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

    @Test
    public void listsTheServersNotices() throws Exception {
        // Two posters that carry only a title are enough to give two rows.
        server.addPoster("0", 0, Collections.singletonMap("title", "Exam dates are out"));
        server.addPoster("0", 0, Collections.singletonMap("title", "New live class"));
        PosterNoticeListActivity list = Robolectric.buildActivity(PosterNoticeListActivity.class).setup().get();
        RecyclerView notices = list.findViewById(R.id.poster_rv_notice_list);
        waitFor(() -> notices.getAdapter().getItemCount() == 2);
        assertEquals(2, notices.getAdapter().getItemCount());
    }

    @Test
    public void loadingMoreKeepsTheEarlierNotices() throws Exception {
        // Twenty-five notices are more than the 20 that the first page is expected to hold, so a
        // second page is needed to list them all.
        for (int i = 1; i <= 25; i++) server.addPoster("0", 0, Collections.singletonMap("title", "Notice " + i));
        PosterNoticeListActivity list = Robolectric.buildActivity(PosterNoticeListActivity.class).setup().get();
        RecyclerView notices = list.findViewById(R.id.poster_rv_notice_list);
        waitFor(() -> notices.getAdapter().getItemCount() == 20);
        // Without a measure and a layout the RecyclerView has no rows on screen, so scrolling
        // could not reach the end and load the next page.
        notices.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        notices.layout(0, 0, 480, 400);

        notices.scrollBy(0, 100_000); // to the last row: the next page is loaded
        // The test waits for any change from 20 and then asserts 25. This shows that the second
        // page was added after the first page rather than put in its place.
        waitFor(() -> notices.getAdapter().getItemCount() != 20);
        assertEquals(25, notices.getAdapter().getItemCount());
    }

    @Test
    public void showsTheEmptyPageWithoutNotices() throws Exception {
        PosterNoticeListActivity list = Robolectric.buildActivity(PosterNoticeListActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        // findText counts only shown views, so the empty-page text matches only once it is
        // visible.
        waitFor(() -> findText(root, "暂无数据"));
        assertEquals(true, findText(root, "暂无数据"));
    }

    @Test
    public void noticePageSharesTheServersContent() throws Exception {
        // Share content is stored for id 6 on the server; the shared bean is later expected to
        // carry this title and text.
        server.live.putShareContent(6, "考试日程", "看看新的考试安排", "http://share.example/6");
        // These are the notice's fields as the server returns them; appAdManageId 12 is the id the
        // shared bean must carry back.
        Map<String, Object> notice = new HashMap<>();
        notice.put("type", 1);
        notice.put("expires", 1);
        notice.put("jumpType", 19);
        notice.put("topTitle", "考试");
        notice.put("appAdManageId", 12);
        notice.put("jumpParam", "{\"param\":\"<p>考试</p>\"}");
        server.addPoster("0", 0, notice);
        ShareContentBean[] shared = new ShareContentBean[1];
        // The receiver is registered before the activities open, so the broadcast that the share
        // button sends is not missed.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                shared[0] = (ShareContentBean) intent.getSerializableExtra("POSTER_WEB_SHARE_DATA");
            }
        }, new IntentFilter("POSTER_WEB_SHARE_ACTION"));

        PosterNoticeListActivity list = Robolectric.buildActivity(PosterNoticeListActivity.class).setup().get();
        RecyclerView notices = list.findViewById(R.id.poster_rv_notice_list);
        waitFor(() -> notices.getAdapter().getItemCount() == 1);
        Ui.texts(notices, R.id.tv_title);
        // Tapping the first row is expected to start PosterHtmlActivity, whose intent is then
        // built into a real activity.
        notices.getChildAt(0).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(PosterHtmlActivity.class.getName(), opened.getComponent().getClassName());
        PosterHtmlActivity page = Robolectric.buildActivity(PosterHtmlActivity.class, opened).setup().get();
        page.findViewById(R.id.poster_web_share).performClick();

        waitFor(() -> shared[0] != null);
        assertEquals("考试日程", shared[0].getTxTitle());
        assertEquals("看看新的考试安排", shared[0].getTxContent());
        assertEquals(12, shared[0].getAppAdManageId());
        // The app's receiver offers WeChat only, and the WeChat SDK finds no genuine WeChat client here.
        assertEquals("安装微信客户端方可分享，抱歉", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Works like a depth-first text search, but it needs the whole text to match exactly and skips
     * views that are not shown.
     */
    private static boolean findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (findText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
