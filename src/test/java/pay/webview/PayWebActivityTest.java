/*
 * Opens the pay page the way the app does, through WapNavigator.open, then builds PayWebActivity
 * from the intent that call started. The first test checks that the web view's client keeps a
 * Tmall goods link in the web view and that unpaid order 31 ends in the cancelled toast with the
 * page still open. The second pays order 32 in 3 instalments and expects the same toast.
 */
package pay.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static testing.Ui.waitFor;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.evdanix.tool_core.helper.AppPreferences;

import app.pay.WapNavigator;

import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/** The pay page opens from its caller's intent; an Alipay payment left unpaid is reported cancelled. */
@RunWith(RobolectricTestRunner.class)
public class PayWebActivityTest {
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
    public void unpaidAlipayOrderShowsCancelled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starts the page for type 66 and my_index; under Robolectric the intent is only recorded,
        // so it is read back and built by hand.
        WapNavigator.open(app, "66", "my_index");
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(PayWebActivity.class.getName(), sent.getComponent().getClassName());
        PayWebActivity page = Robolectric.buildActivity(PayWebActivity.class, sent).setup().get();

        // A Tmall goods page is left to the web view, also when Android 7+ asks with a request.
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) page.findViewById(pay.clientZfb.R.id.rl_content)).getChildAt(0)).getChildAt(0);
        // False means the client lets the web view load the URL itself; only the
        // WebResourceRequest overload is tried, not the String one.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://detail.m.tmall.com/item.htm?id=1"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }));

        // As the pay page (type 66, a book order) asks through its script bridge (type 14) for order 31.
        page.payOrder("31", null, null, null);
        waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // Cancelling leaves the pay page open.
        assertFalse(page.isFinishing());
    }

    @Test
    public void instalmentPaymentReachesAlipayAndStaysUnpaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WapNavigator.open(app, "66", "my_index");
        PayWebActivity page = Robolectric.buildActivity(PayWebActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        // Huabei in 3 instalments: the server signs the order, and Alipay leaves it unpaid.
        page.payOrder("32", null, "3", "0");
        // Waits for any toast, so a different message fails in the assertEquals rather than by
        // timing out.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
    }
}
