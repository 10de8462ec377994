/*
 * Walks the register and login screens against a fresh AppServer, which records the verification
 * code it sends to each mobile. A wrong code and then a wrong password are each tried first and
 * shown to change nothing, after which the right ones register the account and sign in. A second
 * test checks the login screen's message for an empty mobile.
 */
package com.torvofen.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testing.Ui.type;
import static testing.Ui.waitFor;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evdanix.tool_core.helper.AppPreferences;
import com.torvofen.app.R;
import com.torvofen.app.manager.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/** The older home's account screens: a user who registers with the code sent to the mobile can log in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterLoginTest {
    private static final String MOBILE = "13800000001";
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start().pointAppHere();
        // The user has agreed to the privacy guide (else every page leads back to the splash).
        AppPreferences.setPrivateGuide489(true);
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void registerThenLogIn() throws Exception {
        Activity register = Robolectric.buildActivity(RegisterActivity_.class).setup().get();
        type(register, R.id.register_et_mobile, MOBILE);
        register.findViewById(R.id.register_tv_getvercode).performClick();
        waitFor(() -> server.codeSentTo(MOBILE) != null);
        assertNotNull(server.codeSentTo(MOBILE));

        // The wrong code is built to differ from the one sent: if the server sent 000000 the test
        // types 000001, and otherwise 000000.
        type(register, R.id.register_et_vercode, "000000".equals(server.codeSentTo(MOBILE)) ? "000001" : "000000");
        type(register, R.id.register_et_pwd, "secret12");
        register.findViewById(R.id.register_bt_ok).performClick();
        // A condition that is never true simply lets the wait run out, so any answer has time to
        // arrive; the screen must still be open after it.
        waitFor(() -> false, 1500);
        assertFalse(register.isFinishing());

        // The code the server recorded registers the account and closes the screen, which signs
        // the user in; logging out clears that before the login screen is tried.
        type(register, R.id.register_et_vercode, server.codeSentTo(MOBILE));
        register.findViewById(R.id.register_bt_ok).performClick();
        waitFor(register::isFinishing);
        assertTrue(register.isFinishing());
        UserManager.getInstance().logout(register);
        assertFalse(UserManager.getInstance().isLogin());

        Activity login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        type(login, R.id.login_et_mobile, MOBILE);
        type(login, R.id.login_et_pwd, "wrongpass");
        login.findViewById(R.id.login_bt_login).performClick();
        // After the same pause, a wrong password must leave the user signed out.
        waitFor(() -> false, 1500);
        assertFalse(UserManager.getInstance().isLogin());

        type(login, R.id.login_et_pwd, "secret12");
        login.findViewById(R.id.login_bt_login).performClick();
        waitFor(() -> UserManager.getInstance().isLogin());
        assertTrue(UserManager.getInstance().isLogin());
        // The saved user carries the mobile used to register.
        assertEquals(MOBILE, UserManager.getInstance().getUser().getMobile());
    }

    @Test
    public void emptyMobileShowsTheCodesMessage() {
        Activity login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        // Tapping login with the mobile box empty shows the error label with the empty-mobile
        // string.
        login.findViewById(R.id.login_bt_login).performClick();
        TextView error = login.findViewById(R.id.login_tv_numerror);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(login.getString(R.string.text_mobile_null), error.getText().toString());
    }
}
