package com.torvofen.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evdanix.tool_core.helper.AppPreferences;
import com.torvofen.app.R;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/**
 * Code login: without the agreement ticked the login only points at it; with it, the mobile and
 * code go to the server, encrypted as one payload (the servers' key, so the stand-in cannot read it).
 */
@RunWith(RobolectricTestRunner.class)
public class KjsLoginActivityTest {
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
    public void loginNeedsTheAgreementThenSendsTheCode() throws Exception {
        KjsLoginActivity login = Robolectric.buildActivity(KjsLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.kjs_login_mobile)).setText("13800000001");
        ((EditText) login.findViewById(R.id.kjs_login_verification_code)).setText("123456");

        login.findViewById(R.id.kjs_login_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, login.findViewById(R.id.kjs_login_iv_guide).getVisibility());
        assertFalse(sent("/account/front/login/code"));

        ((CheckBox) login.findViewById(R.id.kjs_login_cb_agreement)).setChecked(true);
        Thread.sleep(2100); // the login button takes one click in 2 s
        login.findViewById(R.id.kjs_login_tv).performClick();
        long deadline = System.currentTimeMillis() + 10_000;
        while (!sent("/account/front/login/code") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(sent("/account/front/login/code"));
    }

    private boolean sent(String path) {
        for (Map<String, String> request : server.received()) {
            if (path.equals(request.get("path")) && request.get("rsaData") != null) {
                return true;
            }
        }
        return false;
    }
}
