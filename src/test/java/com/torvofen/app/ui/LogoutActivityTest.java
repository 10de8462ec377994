/*
 * Drives the account-cancellation screen against the test server for user 9: it checks the masked
 * mobile, sends a code, then submits one and expects the check to fail with a toast while the
 * final step stays hidden. Every wait goes through Ui.waitFor, which pumps the main looper until
 * its condition holds or 10 s pass and does not fail on timeout, so the assertion after each wait
 * is what reports a stall.
 */
package com.torvofen.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evdanix.tool_core.helper.AppPreferences;
import com.google.gson.Gson;
import com.torvofen.app.R;
import com.torvofen.app.bean.LogininfoEntity;
import com.torvofen.app.helper.login.LoginHelper;
import com.torvofen.app.view.login.AutoCompleteLoginView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;
import testing.Ui;

/**
 * Account cancellation: the code step names the masked mobile the code goes to and sends it (the
 * countdown starts); the code cannot be confirmed by the stand-in, so the final step stays closed.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutActivityTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start().pointAppHere();
        // StartAppTest, which leaves this privacy-guide flag unset, sees the guide on start; here
        // it is set before any screen is built.
        AppPreferences.setPrivateGuide489(true);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * True when any request the server received has this path and a non-null rsaData entry; a
     * request to the path without that entry does not count.
     */
    private boolean sent(String path) {
        return server.received().stream().anyMatch(r -> path.equals(r.get("path")) && r.get("rsaData") != null);
    }

    @Test
    public void theCodeIsSentToTheMaskedMobileAndNotConfirmed() throws Exception {
        server.addUser("token-9", 9, "13400000061", "小王");
        LoginHelper.Companion.getInstance().saveLoginInfo(new Gson().fromJson(
                "{\"token\":\"token-9\",\"frontUserInfoRsp\":{\"userId\":9,\"mobile\":\"13400000061\"}}", LogininfoEntity.class));
        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LogoutActivity.class)).setup().get();
        // Masked from the stored mobile 13400000061: the first three and last four digits stay,
        // giving 134 + **** + 0061.
        assertEquals("短信验证码已发送至134****0061", ((TextView) logout.findViewById(R.id.kjs_logout_tv_mobile)).getText().toString());

        logout.findViewById(R.id.kjs_logout_tv_logout).performClick();
        TextView getCode = logout.findViewById(R.id.kjs_logout_tv_get_code);
        // The get-code label switching to its countdown text is the sign that the send step ran;
        // the request itself is checked next.
        Ui.waitFor(() -> getCode.getText().toString().startsWith("重新获取"));
        assertTrue(sent("/account/front/send/code"));
        assertEquals(View.VISIBLE, logout.findViewById(R.id.kjs_logout_cl_verification_code).getVisibility());
        assertTrue(getCode.getText().toString().startsWith("重新获取"));

        ((AutoCompleteLoginView) logout.findViewById(R.id.kjs_logout_aclv_code)).setText("123456");
        logout.findViewById(R.id.kjs_logout_tv_logout_check_code).performClick();
        // Both parts must hold: the check-code request has reached the server and its failure text
        // is the latest toast.
        Ui.waitFor(() -> sent("/account/front/check/code") && "验证码无法确认，请稍后重试".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("验证码无法确认，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, logout.findViewById(R.id.kjs_logout_cl_final_check).getVisibility());
    }
}
