/*
 * Sets the version that the local AppServer reports, refreshes OnlineUpdateAgent and polls
 * createUpdateDialog. An equal version yields no dialog even after the full wait, while a higher
 * one yields a dialog whose window shows that version's notes. The check helper ties together the
 * refresh, main-looper idling and the dialog request, and hasText searches the shown dialog's
 * views.
 */
package com.evdanix.onlineconfig.api;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdanix.tool_core.helper.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/** The update check offers a dialog only for a version newer than the installed 1.0.0. */
@RunWith(RobolectricTestRunner.class)
public class OnlineUpdateAgentTest {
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
    public void newerVersionIsOfferedTheSameIsNot() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        server.setVersion("1.0.0", "Nothing new", "http://files.example/app-1.0.0.apk", 0);
        Dialog same = check(activity);
        // A null result here means the whole 5 s passed without createUpdateDialog returning a
        // dialog.
        assertNull(same);

        server.setVersion("2.1.0", "Faster downloads", "http://files.example/app-2.1.0.apk", 0);
        Dialog newer = check(activity);
        assertNotNull(newer);
        newer.show();
        assertTrue(hasText(newer.getWindow().getDecorView(), "Faster downloads"));
    }

    /** Refreshes, then waits for the version answer to be cached (at most 5 s). */
    private static Dialog check(Activity activity) throws InterruptedException {
        OnlineUpdateAgent.Companion.getInstance().refresh();
        Dialog dialog = null;
        long deadline = System.currentTimeMillis() + 5_000;
        while (dialog == null && System.currentTimeMillis() < deadline) {
            // Idling the main looper runs whatever the refresh posted there before the dialog is
            // asked for again; a null result just means another round after the 20 ms sleep.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            dialog = OnlineUpdateAgent.Companion.getInstance().createUpdateDialog(activity);
        }
        return dialog;
    }

    /**
     * Searches the view tree depth-first for a TextView whose text contains the string. Each view
     * is tested before its children, and the search stops at the first match.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
