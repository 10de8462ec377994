/*
 * Checks the live-class nickname screen against the local AppServer. The activity is started with
 * a user id and a live id, a name is typed, and the enter button is tapped. The test then waits
 * for the screen to finish. It confirms that the server stored the name under that live and user.
 * It also confirms that the result handed back carries code 887 and the name as the "NickName"
 * extra.
 */
package com.evdanix.living_sdk.living;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Ui.waitFor;

import android.content.Intent;
import android.widget.TextView;

import com.evdanix.tool_core.helper.AppPreferences;
import com.evdanix.living_sdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** A chat name set for a live class is kept by the server and the screen closes with it. */
@RunWith(RobolectricTestRunner.class)
public class SelfNameActivityTest {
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
    public void chatNameIsKeptAndScreenCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelfNameActivity.class)
                .putExtra("USERID", 9).putExtra("LIVEID", 5);
        SelfNameActivity screen = Robolectric.buildActivity(SelfNameActivity.class, intent).setup().get();
        ((TextView) screen.findViewById(R.id.et_nickname)).setText("小明01");
        screen.findViewById(R.id.living_into_classroom).performClick();

        // Saving the name goes through the server, so finishing is awaited rather than checked
        // right away.
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("小明01", server.live.nickname(5, 9));
        assertEquals(887, shadowOf(screen).getResultCode());
        assertEquals("小明01", shadowOf(screen).getResultIntent().getStringExtra("NickName"));
    }
}
