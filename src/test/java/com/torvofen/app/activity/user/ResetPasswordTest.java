/*
 * Covers the password reset path against a fresh AppServer. An account is first registered with
 * the code the server records and then signed out. The reset screen requests a new code, takes it,
 * and on next step hands over to the new-password screen through the intent it starts. The new
 * password is entered twice and then used on the login screen. A second test leaves the code box
 * empty and shows the reset screen staying open with the empty-code message.
 */
package com.torvofen.app.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Ui.type;
import static testing.Ui.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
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

/** The older home's password reset: the code sent to the mobile opens the new-password step, and the new password logs in. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
    private static final String MOBILE = "13800000002";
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
    public void codeSentToTheMobileSetsANewPasswordThatLogsIn() throws Exception {
        // Registering with oldpass1 creates the account whose password is then reset.
        Activity register = Robolectric.buildActivity(RegisterActivity_.class).setup().get();
        type(register, R.id.register_et_mobile, MOBILE);
        register.findViewById(R.id.register_tv_getvercode).performClick();
        waitFor(() -> server.codeSentTo(MOBILE) != null);
        type(register, R.id.register_et_vercode, server.codeSentTo(MOBILE));
        type(register, R.id.register_et_pwd, "oldpass1");
        register.findViewById(R.id.register_bt_ok).performClick();
        waitFor(register::isFinishing);
        // Logging out here means the later login has to prove that the new password works.
        UserManager.getInstance().logout(register);

        Activity found = Robolectric.buildActivity(FoundPasswordActivity_.class).setup().get();
        type(found, R.id.foundpwd_et_mobile, MOBILE);
        found.findViewById(R.id.foundpwd_tv_getvercode).performClick();
        waitFor(() -> server.codeSentTo(MOBILE) != null);
        assertNotNull(server.codeSentTo(MOBILE));
        // Types the code the server most recently recorded for this mobile.
        type(found, R.id.foundpwd_et_vercode, server.codeSentTo(MOBILE));
        waitFor(() -> !found.findViewById(R.id.foundpwd_tv_getvercode).isEnabled()); // the code's answer reached the screen
        found.findViewById(R.id.foundpwd_next_step).performClick();
        // Idling lets the next-step click check the code and start the new-password screen while
        // the reset screen finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(found.isFinishing());
        Intent next = shadowOf(found).getNextStartedActivity();
        assertEquals(NewPasswordActivity_.class.getName(), next.getComponent().getClassName());

        // Built from the reset screen's own started intent, so whatever extras it carries reach
        // the new screen.
        Activity newPwd = Robolectric.buildActivity(NewPasswordActivity_.class, next).setup().get();
        type(newPwd, R.id.newpwd_et_pwd, "newpass2");
        // Both boxes carry the same password; the screen finishes once the server accepts it.
        type(newPwd, R.id.newpwd_et_checkpwd, "newpass2");
        newPwd.findViewById(R.id.newpwd_bt_ok).performClick();
        waitFor(newPwd::isFinishing);
        assertTrue(newPwd.isFinishing());

        Activity login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        type(login, R.id.login_et_mobile, MOBILE);
        type(login, R.id.login_et_pwd, "newpass2");
        // Only the new password is tried, so a successful login shows the reset took effect.
        login.findViewById(R.id.login_bt_login).performClick();
        waitFor(() -> UserManager.getInstance().isLogin());
        assertTrue(UserManager.getInstance().isLogin());
    }

    @Test
    public void untouchedCodeFieldAsksForTheCode() throws Exception {
        Activity found = Robolectric.buildActivity(FoundPasswordActivity_.class).setup().get();
        type(found, R.id.foundpwd_et_mobile, MOBILE);
        // The code box is never typed in, so next step shows the empty-code error and the screen
        // stays open.
        found.findViewById(R.id.foundpwd_next_step).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(found.getString(R.string.error_vercode_null), ((TextView) found.findViewById(R.id.foundpwd_tv_vercodeerror)).getText().toString());
        assertFalse(found.isFinishing());
    }
}
