/*
 * Sends one feedback form through the video module's HTTP client and reads what the local
 * AppServer received. It checks the content, the device token from the "mac" preferences sent as
 * signtoken, the platform, the app version and a non-empty signature. A second test calls
 * SignatureUtil directly on query strings to check how the signature depends on the pairs and on
 * the key names.
 */
package com.evdanix.signature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.evdanix.tool_core.helper.AppPreferences;
import com.evdanix.video.http.HttpServer;

import java.util.HashMap;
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

        // Errors are swallowed above, so the test reads what the server got whatever the reply
        // was. The loop keeps the last request that matches the path.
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

    @Test
    public void signatureRules() throws Exception {
        // The signature covers the pairs whatever their order, and changes with any value.
        assertEquals(signatureOf(SignatureUtil.sign("b=2&a=1")), signatureOf(SignatureUtil.sign("a=1&b=2")));
        assertNotEquals(signatureOf(SignatureUtil.sign("a=1&b=2")), signatureOf(SignatureUtil.sign("a=1&b=3")));
        // A request that is signed already keeps its one signature.
        String signed = SignatureUtil.sign("a=1");
        // Signing an already signed string is expected to return it unchanged rather than add a
        // second signature.
        assertEquals(signed, SignatureUtil.sign(signed));
        // Custom key names: the signature goes under the given name, signed with the given secret.
        HashMap<String, String> keys = new HashMap<>();
        keys.put("KEY_SIGN", "sign");
        // KEY_SIGN names the signature's key "sign", and "other" is the secret, so the value is
        // expected to differ from the default signature of the same "a=1".
        String custom = SignatureUtil.signParams("a=1", keys, "other");
        assertTrue(custom.contains("&sign="));
        assertFalse(custom.contains("signature="));
        assertNotEquals(signatureOf(signed), custom.substring(custom.indexOf("&sign=") + 6));
    }

    /**
     * Takes everything after the first "signature="; for "a=1&signature=xyz" that is "xyz", so it
     * relies on the signature being the last pair.
     */
    private static String signatureOf(String params) {
        return params.substring(params.indexOf("signature=") + "signature=".length());
    }
}
