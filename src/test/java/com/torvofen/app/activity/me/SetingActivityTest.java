/*
 * Checks the settings screen for a signed-in user against a fresh AppServer. The Wi-Fi download
 * switch is flipped, then read back from the video module and from a second instance of the
 * screen. Logout runs through the confirm dialog and ends with an intent for the main activity,
 * and the rebuilt screen hides the quit row.
 */
package com.torvofen.app.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.SignIn.registerAndSignIn;
import static testing.Ui.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.evdanix.tool_core.helper.AppPreferences;
import com.evdanix.video.utils.VideoUtils;
import com.torvofen.app.R;
import com.torvofen.app.activity.MainActivity_;
import com.torvofen.app.manager.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.AppServer;

/** The older home's settings: a Wi-Fi switch stays as left, and a confirmed logout signs the user out and opens the home's me tab. */
@RunWith(RobolectricTestRunner.class)
public class SetingActivityTest {
    private static final String MOBILE = "13800000005";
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
    public void switchIsKeptAndLogoutSignsOut() throws Exception {
        registerAndSignIn(server, MOBILE);

        Activity settings = Robolectric.buildActivity(SetingActivity_.class).setup().get();
        CheckBox downloadWifi = settings.findViewById(R.id.cb_download_wifi);
        // The switch starts checked for a newly registered user.
        assertTrue(downloadWifi.isChecked());
        downloadWifi.performClick();
        assertTrue(VideoUtils.getInstence().get234gCache()); // the video module reads the switch set here
        // The quit row is visible while the user is signed in, and it is GONE on the screen
        // rebuilt after logout.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_quit).getVisibility());
        settings.findViewById(R.id.tv_quit).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button confirms; logout finishes asynchronously, so the login state is
        // awaited.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !UserManager.getInstance().isLogin());
        assertFalse(UserManager.getInstance().isLogin());
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), home.getComponent().getClassName());
        // The main activity is asked to open with type 3; 0 is the default read when the extra is
        // missing.
        assertEquals(3, home.getIntExtra("key_mian_type", 0));

        Activity again = Robolectric.buildActivity(SetingActivity_.class).setup().get();
        // The switch stays unchecked across the logout and a new instance of the screen.
        assertFalse(((CheckBox) again.findViewById(R.id.cb_download_wifi)).isChecked());
        assertEquals(View.GONE, again.findViewById(R.id.tv_quit).getVisibility());
    }
}
