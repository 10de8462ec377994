/*
 * Runs the path from a lesson's question hook to the server. While the main activity is up,
 * VideoQuestionHelper.askQuestion is called with a page address, course 301 and lecture 4102, and
 * the intent it starts is used to build the question page. The text typed there is sent by the
 * bar's right button and then read back from the server by the user's id.
 */
package com.torvofen.app.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.SignIn.registerAndSignIn;
import static testing.Ui.type;
import static testing.Ui.waitFor;

import android.app.Activity;
import android.content.Intent;

import com.evdanix.tool_core.helper.AppPreferences;
import com.evdanix.video.callback.VideoQuestionHelper;
import com.torvofen.app.R;
import com.torvofen.app.activity.MainActivity_;
import com.torvofen.app.manager.UserManager;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/** A question asked from a lesson opens the question page; the question sent is kept by the server with its course and lecture. */
@RunWith(RobolectricTestRunner.class)
public class PutQuestionsTest {
    private static final String MOBILE = "13800000013";
    private AppServer server;

    /**
     * Each test gets a fresh server; signing in happens inside the test.
     */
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
    public void sentQuestionIsKeptByTheServer() throws Exception {
        registerAndSignIn(server, MOBILE);

        Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The main activity has to exist first, because the started intent is read from its
        // shadow.
        assertTrue(VideoQuestionHelper.askQuestion("http://kjs-h5-test.example/ask.html", 301, 4102));
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(PutQuestionsActivity_.class.getName(), ask.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(PutQuestionsActivity_.class, ask).setup().get();
        // The typed text has spaces around it, but the server's copy does not, which shows the
        // page trims the text before sending.
        type(page, R.id.et_content, "  Why is the input VAT not deductible here?  ");
        page.findViewById(R.id.tv_bar_right).performClick();
        waitFor(page::isFinishing);
        assertTrue(page.isFinishing());

        // Exactly one question is expected for this user, with the course and lecture ids kept as
        // strings.
        List<Map<String, String>> kept = server.study.questionsOf(UserManager.getInstance().getUserId());
        assertEquals(1, kept.size());
        assertEquals("301", kept.get(0).get("courseId"));
        assertEquals("4102", kept.get(0).get("lectureId"));
        assertEquals("Why is the input VAT not deductible here?", kept.get(0).get("content"));
    }
}
