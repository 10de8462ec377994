/*
 * Drives three sign-in screens under Robolectric with no account app present. The login screen's
 * account-app button must end in a cancel toast. The authorize screen must finish on its button.
 * The web login screen must load its page and finish on its back button. Each screen is built and
 * set up on its own, so no step depends on another's state.
 */
package com.evdanix.duia_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.evdanix.tool_core.helper.AppPreferences;
import com.torvofen.app.activity.user.LoginActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Login through the account app: there is no account app here, so the sign-in answers cancelled. */
@RunWith(RobolectricTestRunner.class)
public class DuiaLoginTest {

    @Test
    public void accountAppLoginIsCancelledAndItsPagesClose() {
        // Set before any screen is built, as every test in this document does.
        AppPreferences.setPrivateGuide489(true);
        Activity login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        login.findViewById(com.torvofen.app.R.id.login_sdv_duia).performClick();
        // The cancel answer reaches the toast through the main looper, so the looper is run out
        // before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(com.torvofen.app.R.string.text_cancel_auth), ShadowToast.getTextOfLatestToast());

        Activity authorize = Robolectric.buildActivity(AuthorizeDLoginActivity.class).setup().get();
        authorize.findViewById(R.id.authorize_dlogin_btn).performClick();
        assertTrue(authorize.isFinishing());

        Activity wap = Robolectric.buildActivity(WapThirdLoginWebView.class).setup().get();
        // The third-party login page is asked for over TLS.
        assertEquals("https://sso.login.example/third/wapLogin/appType=2",
                shadowOf((WebView) wap.findViewById(R.id.webview_wap_dlogin)).getLastLoadedUrl());
        wap.findViewById(R.id.dlogin_back).performClick();
        assertTrue(wap.isFinishing());
    }
}
