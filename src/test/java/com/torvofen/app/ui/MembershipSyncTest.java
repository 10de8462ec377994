/*
 * Stores user 9's login with membership type 0, while the server holds type 2 ending 2027-12-31
 * for that user. The test then starts MainActivity and waits until LoginInfo reports the server's
 * type and end date.
 */
package com.torvofen.app.ui;

import static org.junit.Assert.assertEquals;

import com.evdanix.tool_core.helper.AppPreferences;
import com.google.gson.Gson;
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
import testing.Ui;

/** The home checks the stored sign-in and takes the membership that the server keeps for the user. */
@RunWith(RobolectricTestRunner.class)
public class MembershipSyncTest {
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
    public void theHomeTakesTheServersMembership() throws Exception {
        server.addUser("token-9", 9, "13400000061", "小王");
        // The server-side membership that the home is expected to copy into LoginInfo.
        server.appApi.setVip(9, 2, "2027-12-31");
        LoginHelper.Companion.getInstance().saveLoginInfo(new Gson().fromJson(
                "{\"token\":\"token-9\",\"frontUserInfoRsp\":{\"userId\":9},\"userVip\":{\"type\":0}}", LogininfoEntity.class));

        Robolectric.buildActivity(MainActivity.class).setup();
        // Ui.waitFor gives up silently after 10 s, so the assertions below report a home that
        // never synced.
        Ui.waitFor(() -> LoginInfo.Companion.getINSTANCE().getUserVip().getType() == 2);
        assertEquals(2, LoginInfo.Companion.getINSTANCE().getUserVip().getType());
        assertEquals("2027-12-31", LoginInfo.Companion.getINSTANCE().getUserVip().getEndDate());
    }
}
