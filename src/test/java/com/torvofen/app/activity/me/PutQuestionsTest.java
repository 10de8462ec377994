package com.torvofen.app.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Ui.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.evdanix.tool_core.helper.AppPreferences;
import com.evdanix.video.callback.VideoQuestionHelper;
import com.torvofen.app.R;
import com.torvofen.app.activity.MainActivity_;
import com.torvofen.app.activity.user.LoginActivity_;
import com.torvofen.app.activity.user.RegisterActivity_;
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

    @Before
    public void startServer() throws Exception {
        server = AppServer.start().pointAppHere();
        AppPreferences.setPrivateGuide489(true);
    }

    @After
    public void stopServer() {
        server.close();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void sentQuestionIsKeptByTheServer() throws Exception {
        Activity register = Robolectric.buildActivity(RegisterActivity_.class).setup().get();
        type(register, R.id.register_et_mobile, MOBILE);
        register.findViewById(R.id.register_tv_getvercode).performClick();
        waitFor(() -> server.codeSentTo(MOBILE) != null);
        type(register, R.id.register_et_vercode, server.codeSentTo(MOBILE));
        type(register, R.id.register_et_pwd, "secret12");
        register.findViewById(R.id.register_bt_ok).performClick();
        waitFor(register::isFinishing);
        Activity login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        type(login, R.id.login_et_mobile, MOBILE);
        type(login, R.id.login_et_pwd, "secret12");
        login.findViewById(R.id.login_bt_login).performClick();
        waitFor(UserManager.getInstance()::isLogin);

        Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        assertTrue(VideoQuestionHelper.askQuestion("http://kjs-h5-test.example/ask.html", 301, 4102));
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(PutQuestionsActivity_.class.getName(), ask.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(PutQuestionsActivity_.class, ask).setup().get();
        type(page, R.id.et_content, "  Why is the input VAT not deductible here?  ");
        page.findViewById(R.id.tv_bar_right).performClick();
        waitFor(page::isFinishing);
        assertTrue(page.isFinishing());

        List<Map<String, String>> kept = server.study.questionsOf(UserManager.getInstance().getUserId());
        assertEquals(1, kept.size());
        assertEquals("301", kept.get(0).get("courseId"));
        assertEquals("4102", kept.get(0).get("lectureId"));
        assertEquals("Why is the input VAT not deductible here?", kept.get(0).get("content"));
    }
}
