package com.evdanix.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;

import com.evdanix.tool_core.helper.AppPreferences;
import com.evdanix.video.http.HttpServer;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/** A form post through the video module's client reaches the server signed. */
@RunWith(RobolectricTestRunner.class)
public class SignInterceptorTest {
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
    public void feedbackPostCarriesTheSignature() {
        Application app = RuntimeEnvironment.getApplication();
        // As Pop_complain sends a lesson complaint.
        HttpServer.getKeTangHttp(app)
                .collectFeedBack(24, 1, 7, 0, 1, 2, "no sound", 1, "1.0.0", "Pixel", "15", "")
                .onErrorReturn(e -> null)
                .blockingSubscribe(r -> { }, e -> { });

        Map<String, String> post = null;
        for (Map<String, String> r : server.received()) {
            if ("/video/collectFeedBack".equals(r.get("path"))) post = r;
        }
        assertNotNull(post);
        assertEquals("no sound", post.get("content"));
        String deviceToken = app.getSharedPreferences("mac", Context.MODE_MULTI_PROCESS).getString("token", "");
        assertFalse(deviceToken.isEmpty());
        assertEquals(deviceToken, post.get("signtoken"));
        assertEquals("1", post.get("platform"));
        assertNotNull(post.get("appVersion"));
        assertFalse(post.get("signature").isEmpty());
    }
}
