/*
 * Tests the older native home for a registered, signed-in user. It builds MainActivity_, clicks
 * the four tab buttons in turn and checks after each one that exactly the matching tagged fragment
 * is visible. The "me" tab must show the sign-in number as the nickname, and the activity must
 * still be open at the end.
 */
package com.torvofen.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.SignIn.registerAndSignIn;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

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

/** The older native home: a signed-in user's MainActivity shows one tab's fragment at a time, the "me" tab naming the user. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeTabsTest {
    /**
     * A number used only by this test; the "me" tab is expected to show it.
     */
    private static final String MOBILE = "13800000003";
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

    /** The one tab fragment of the home shown now, by its tag. */
    private static String shownTab(FragmentActivity main) {
        // Looks up all four tagged fragments, so each must have been added already, or
        // findFragmentByTag returns null and the call throws. It fails if two are visible and
        // returns null if none is.
        FragmentManager fm = main.getSupportFragmentManager();
        String shown = null;
        for (String tag : new String[] {"recommend", "studyplan", "me", "live"}) {
            if (!fm.findFragmentByTag(tag).isHidden()) {
                assertEquals("two tabs shown", null, shown);
                shown = tag;
            }
        }
        return shown;
    }

    @Test
    public void signedInUserSwitchesBetweenTheFourTabs() throws Exception {
        registerAndSignIn(server, MOBILE);
        // Confirms the sign-in took effect before the home is built, since the home's tabs depend
        // on it.
        assertTrue(UserManager.getInstance().isLogin());

        FragmentActivity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // Idling commits the fragment transactions posted while the home was set up, so the first
        // tab is shown before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("recommend", shownTab(main));

        main.findViewById(R.id.rb_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("me", shownTab(main));
        // With no other name set, the sign-in number is shown as the nickname.
        assertEquals(MOBILE, ((TextView) main.findViewById(R.id.me_tv_nickname)).getText().toString());

        main.findViewById(R.id.rb_live).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("live", shownTab(main));

        main.findViewById(R.id.rb_study_plan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("studyplan", shownTab(main));

        // Going back to the home button after the other three shows that switching returns to the
        // first fragment.
        main.findViewById(R.id.rb_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("recommend", shownTab(main));
        assertFalse(main.isFinishing());
    }
}
