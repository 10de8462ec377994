/*
 * Checks OnlineConfig against the local AppServer. A parameter put on the server reads as "" until
 * init fetches it. After that, getConfig returns it from the cache, while a parameter the server
 * lacks still reads as "".
 */
package com.evdanix.onlineconfig.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.AppServer;

/** Online parameters are fetched from the param server and read back from the local cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnlineConfigTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start().pointAppHere();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void initFetchesTheServersParameters() throws Exception {
        server.putParam("nps_appOpenTimes", "5");
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("", OnlineConfig.getInstance().getConfig(app, "nps_appOpenTimes"));

        OnlineConfig.getInstance().init(app);
        // init fetches in the background, so the value is polled every 50 ms for up to 10 s. If
        // the time runs out, the assertion below fails on the empty value.
        long deadline = System.currentTimeMillis() + 10_000;
        while (OnlineConfig.getInstance().getConfig(app, "nps_appOpenTimes").isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals("5", OnlineConfig.getInstance().getConfig(app, "nps_appOpenTimes"));
        assertEquals("", OnlineConfig.getInstance().getConfig(app, "nps_appUseTime"));
    }
}
