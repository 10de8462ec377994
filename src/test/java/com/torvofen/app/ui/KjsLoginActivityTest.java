/*
 * Exercises the login screen against the local AppServer. The login button is clicked first
 * without the agreement and then with it, and sent checks the server's received requests for the
 * code login path. A second test checks that the code button label changes after a code request. A
 * third checks the agreement text's two clickable spans and that the second span opens the web
 * page screen with the privacy URL.
 */
package com.torvofen.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evdanix.tool_core.helper.AppPreferences;
import com.torvofen.app.R;
import com.torvofen.app.helper.login.LoginHelper;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;
import testing.Ui;

/**
 * Code login: without the agreement ticked the login only points at it; with it, the mobile and
 * code go to the server, encrypted as one payload (the servers' key, so the stand-in cannot read it
 * and confirms no code). A code request starts the countdown; the agreement line links its pages.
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

        // The first click happens with the agreement box left unticked.
        login.findViewById(R.id.kjs_login_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The guide image turns visible, and no code login request reaches the server.
        assertEquals(View.VISIBLE, login.findViewById(R.id.kjs_login_iv_guide).getVisibility());
        assertFalse(sent("/account/front/login/code"));

        ((CheckBox) login.findViewById(R.id.kjs_login_cb_agreement)).setChecked(true);
        Thread.sleep(2100); // the login button takes one click in 2 s
        login.findViewById(R.id.kjs_login_tv).performClick();
        long deadline = System.currentTimeMillis() + 10_000;
        // Polls for up to 10 s, idling the main looper every 20 ms; the assertion after the loop
        // reports a timeout.
        while (!sent("/account/front/login/code") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(sent("/account/front/login/code"));
        // The stand-in cannot read the code: the login is not confirmed and the screen says so.
        Ui.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("验证码无法确认，请稍后重试", ShadowToast.getTextOfLatestToast());
        // The screen stays open after the refused login.
        assertFalse(login.isFinishing());
    }

    @Test
    public void aCodeRequestStartsTheCountdown() throws Exception {
        KjsLoginActivity login = Robolectric.buildActivity(KjsLoginActivity.class).setup().get();
        TextView getCode = login.findViewById(R.id.kjs_login_get_verification_code);
        // The label is captured first so that the change can be checked after the click.
        String before = getCode.getText().toString();
        ((EditText) login.findViewById(R.id.kjs_login_mobile)).setText("13800000001");
        getCode.performClick();
        Ui.waitFor(() -> getCode.getText().toString().startsWith("重新获取"));
        assertTrue(sent("/account/front/send/code"));
        assertTrue(getCode.getText().toString().startsWith("重新获取"));
        // Proves that the label actually changed, not only that it now starts with the retry
        // prefix.
        assertFalse(before.equals(getCode.getText().toString()));
    }

    @Test
    public void theAgreementLineShowsItsTwoLinks() {
        KjsLoginActivity login = Robolectric.buildActivity(KjsLoginActivity.class).setup().get();
        TextView agreement = login.findViewById(R.id.kjs_login_tv_agreement);
        Spanned text = (Spanned) agreement.getText();
        assertEquals("我已阅读并同意用户注册协议和隐私条款", text.toString());
        // Two spans are expected, read in the order getSpans returns them; the checks below assume
        // the registration agreement span comes first.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals("用户注册协议", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("隐私条款", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());

        // Calling onClick directly runs the span's action without a touch event.
        links[1].onClick(agreement);
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(NormalWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The url extra must equal the privacy address that LoginHelper provides.
        assertEquals(LoginHelper.Companion.getInstance().getApiUrl_privacy(), page.getStringExtra("url"));
    }

    /**
     * Returns true if any received request has this path and a non-null rsaData field. A request
     * on the path without rsaData does not count, so this also checks that the payload was sent in
     * that field.
     */
    private boolean sent(String path) {
        for (Map<String, String> request : server.received()) {
            if (path.equals(request.get("path")) && request.get("rsaData") != null) {
                return true;
            }
        }
        return false;
    }
}
