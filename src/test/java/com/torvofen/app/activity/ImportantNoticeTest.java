/*
 * Tests how a signed-in user's home handles the server's notices. The server holds two notices and
 * a user is registered and signed in, with the start counter set so this start looks for notices.
 * The test polls the home's started intents for the notice page and builds it from that intent. It
 * then checks the server's count for notice 2 on receipt and on a tap that opens a web page and
 * finishes the notice.
 */
package com.torvofen.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.SignIn.registerAndSignIn;
import static testing.Ui.waitFor;

import android.app.Activity;
import android.content.Intent;

import com.evdanix.tool_core.helper.AppPreferences;
import com.torvofen.app.R;
import com.torvofen.app.util.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * A signed-in user's home pops up the server's newest notice; the server counts it received,
 * and a tap on it is counted and opens the notice's page.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportantNoticeTest {
    /**
     * A number used only by this test when registering.
     */
    private static final String MOBILE = "13800000012";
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

    /** The notice page that the home started, after a wait for it. */
    private static Intent noticeStarted(Activity main) throws InterruptedException {
        // A one-slot array lets the lambda store the intent it read. Each poll uses up one started
        // intent, so other screens the home starts are skipped until the notice page appears.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(ImportantNoticeActivity_.class.getName()));
        return next[0];
    }

    @Test
    public void newestNoticePopsUpAndOpensItsPage() throws Exception {
        server.study.addNotice(1, "Old notice", "http://img.learnhub.example/n1.png", "http://kjs-h5-test.example/n1.html");
        // Notice 2 has the higher id, and it is the one expected to pop up.
        server.study.addNotice(2, "Exam dates", "http://img.learnhub.example/n2.png", "http://kjs-h5-test.example/exam.html");
        registerAndSignIn(server, MOBILE);
        // Stored as 2, so the home opened next counts as the third start, the first that looks at
        // notices.
        SpUtils.put(RuntimeEnvironment.getApplication(), "kjs_sp", "start_times", 2); // notices are looked at from the third start on

        Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        Intent popup = noticeStarted(main);
        Activity notice = Robolectric.buildActivity(ImportantNoticeActivity_.class, popup).setup().get();
        // Notice 2's type-1 count reaches 1 once the opened notice page reports it received.
        waitFor(() -> server.study.noticeStatistics(2, 1) == 1);
        assertEquals(1, server.study.noticeStatistics(2, 1));

        // Tapping the image opens the notice's page with its url and title and finishes the notice
        // screen.
        notice.findViewById(R.id.message_img).performClick();
        Intent page = shadowOf(notice).getNextStartedActivity();
        assertEquals(WebActivity_.class.getName(), page.getComponent().getClassName());
        assertEquals("http://kjs-h5-test.example/exam.html", page.getStringExtra("url"));
        assertEquals("Exam dates", page.getStringExtra("title"));
        assertTrue(notice.isFinishing());
        // The tap is counted separately under type 2, also exactly once.
        waitFor(() -> server.study.noticeStatistics(2, 2) == 1);
        assertEquals(1, server.study.noticeStatistics(2, 2));
    }
}
