package com.evdanix.posters.ui;

import static org.junit.Assert.assertEquals;
import static testing.Ui.waitFor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.tool_core.helper.AppPreferences;
import com.torvofen.app.R;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/** The notice list shows the notices the server has, and its empty page when there are none. */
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
        server.addPoster("0", 0, Collections.singletonMap("title", "Exam dates are out"));
        server.addPoster("0", 0, Collections.singletonMap("title", "New live class"));
        PosterNoticeListActivity list = Robolectric.buildActivity(PosterNoticeListActivity.class).setup().get();
        RecyclerView notices = list.findViewById(R.id.poster_rv_notice_list);
        waitFor(() -> notices.getAdapter().getItemCount() == 2);
        assertEquals(2, notices.getAdapter().getItemCount());
    }

    @Test
    public void showsTheEmptyPageWithoutNotices() throws Exception {
        PosterNoticeListActivity list = Robolectric.buildActivity(PosterNoticeListActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        waitFor(() -> findText(root, "暂无数据"));
        assertEquals(true, findText(root, "暂无数据"));
    }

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
