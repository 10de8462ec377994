package com.evdanix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Ui.waitFor;

import android.webkit.WebView;

import com.evdanix.tool_core.helper.AppPreferences;
import com.torvofen.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import common.DeviceUtils;
import server.AppServer;

/** The older player's sell-book banner, against the books the server keeps per sku. */
@RunWith(RobolectricTestRunner.class)
public class SellBookPopTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start().pointAppHere();
        AppPreferences.setPrivateGuide489(true);
        VideoPlayActivityTest.keepConfigs(server, 7);
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void theBannerOpensTheSkusFirstBookAndAPaidOrderOpensItsArea() throws Exception {
        int rsku = (int) DeviceUtils.getSkuId(RuntimeEnvironment.getApplication());
        VideoPlayActivity activity = VideoPlayActivityTest.openPlayer(server, user -> {
            user.setSkuId(7);
            user.setIsAdVideoBook(true);
            user.setWebViewType(1);
        });
        // No book kept for the sku yet: the pop-up says so and closes.
        activity.findViewById(R.id.sd_ad).performClick();
        waitFor(() -> "图书商品正在整理，敬请期待".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("图书商品正在整理，敬请期待", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.pop_sellBook.isAdded());

        server.shop.putBooks(rsku, 301, 302);
        waitFor(() -> false, 2100); // the banner takes one tap in 2 s
        activity.findViewById(R.id.sd_ad).performClick();
        waitFor(() -> activity.pop_sellBook.isAdded() && activity.pop_sellBook.sellbookWebView != null);
        WebView page = activity.pop_sellBook.sellbookWebView;
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        String url = shadowOf(page).getLastLoadedUrl(); // the first book's page
        assertTrue(url, url.contains("/b/301.html"));

        // The shop page reports the paid order: the pop-up asks the server to open the sku's area for the user.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://book.learnhub.example/bookOrder/paySuccess");
        waitFor(() -> server.shop.areasOpened(9).contains(String.valueOf(rsku)));
        assertTrue(server.shop.areasOpened(9).contains(String.valueOf(rsku)));
    }
}
