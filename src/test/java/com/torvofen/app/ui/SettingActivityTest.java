/*
 * Checks two settings behaviours. The notice and auto switches keep their toggled state in a
 * second SettingActivity. Logging out, once confirmed in the dialog, clears the app's login and
 * finishes the screen. The logout test stores user 7's login, clicks through the dialog, then
 * polls LoginInfo on the main looper for up to 10 s.
 */
package com.torvofen.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.evdanix.tool_core.helper.AppPreferences;
import com.google.gson.Gson;
import com.torvofen.app.R;
import com.torvofen.app.bean.LogininfoEntity;
import com.torvofen.app.helper.login.LoginHelper;
import com.torvofen.app.helper.login.LoginInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/** Settings: the switches are kept; logging out ends the session on the server and in the app. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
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
    public void switchesAreKept() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Switch notice = settings.findViewById(R.id.sh_notice);
        Switch auto = settings.findViewById(R.id.sh_auto);
        // Compared with the starting state, so the test holds whatever the stored defaults are;
        // each click flips its switch once.
        boolean noticeWas = notice.isChecked();
        boolean autoWas = auto.isChecked();
        notice.performClick();
        auto.performClick();

        // A fresh activity reads the switches again, so matching flipped values shows they were
        // stored, not only held by the old views.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(!noticeWas, ((Switch) again.findViewById(R.id.sh_notice)).isChecked());
        assertEquals(!autoWas, ((Switch) again.findViewById(R.id.sh_auto)).isChecked());
    }

    @Test
    public void logoutEndsTheSession() throws Exception {
        server.addUser("token-7", 7, "13800000007", "Lin");
        // The login answer as the app reads it from the server.
        LogininfoEntity login = new Gson().fromJson("{\"token\":\"token-7\",\"frontUserInfoRsp\":{\"userId\":7,\"mobile\":\"13800000007\"}}", LogininfoEntity.class);
        LoginHelper.Companion.getInstance().saveLoginInfo(login);

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View logout = settings.findViewById(R.id.tv_login_out);
        // Expected visible with the login saved above.
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        // Lets the click's dialog fragment be added before dialogView looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        clickText(dialogView(settings), "确定");

        // Same polling as Ui.waitFor: idle the main looper and sleep 20 ms until logged out or 10
        // s pass; the assertion below reports a timeout.
        long deadline = System.currentTimeMillis() + 10_000;
        while (LoginInfo.Companion.getINSTANCE().isLoggedIn() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The app forgets the login only once the server has ended the session.
        assertFalse(LoginInfo.Companion.getINSTANCE().isLoggedIn());
        assertTrue(settings.isFinishing());
    }

    /**
     * Returns the view of the first DialogFragment in the fragment manager; throwing
     * AssertionError instead of returning null makes a missing dialog fail the test here.
     */
    private static View dialogView(SettingActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no dialog");
    }

    /**
     * Depth-first walk that clicks every TextView, buttons included, whose text equals the given
     * one. The loop goes on past a match, so duplicates are all clicked, and contentEquals
     * compares styled text by its characters.
     */
    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
