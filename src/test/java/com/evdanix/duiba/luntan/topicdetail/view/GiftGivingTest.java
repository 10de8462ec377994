/*
 * Checks the gift dialog on a topic's detail against a local test server. User 9 starts with 50
 * integral. The 100-cost gift must be refused with a toast while the dialog stays open, and the
 * 10-cost gift must close the dialog and leave 40 on the server. The home is set up first because
 * the detail is opened through the forum channel it keeps, and the dialog is read only after its
 * pager and integral have loaded.
 */
package com.evdanix.duiba.luntan.topicdetail.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Ui.waitWithClock;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.duiba.luntan.R;
import com.evdanix.tool_core.helper.AppPreferences;
import com.google.gson.Gson;
import com.torvofen.app.bean.LogininfoEntity;
import com.torvofen.app.helper.login.LoginHelper;
import com.torvofen.app.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.gift.giving.GiftPagerAdapter;
import server.AppServer;

/** A gift chosen in the detail's gift dialog is paid from the user's integral; one the integral can't pay is refused. */
@RunWith(RobolectricTestRunner.class)
public class GiftGivingTest {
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

    /**
     * Only the pager's first page is used, so the index counts gifts on that page; the list is
     * laid out by hand (1080 by 1920) so its rows exist to click.
     */
    private static void choose(ViewPager pager, int index) {
        RecyclerView gifts = ((GiftPagerAdapter) pager.getAdapter()).getPageViews().get(0).findViewById(R.id.lt_vp_item_gift_rv);
        gifts.measure(0, 0);
        gifts.layout(0, 0, 1080, 1920);
        gifts.getChildAt(index).performClick();
    }

    @Test
    public void aGiftIsPaidFromTheIntegral() throws Exception {
        long topicId = server.forum.addTopic(7, SkuHelper.INSTANCE.getGROUP_ID(), 0, "Deferred tax question", "How is a deferred tax asset measured?");
        // 50 integral for user 9: enough for the Flower at 10 but not the Trophy at 100.
        server.forum.addPerson(9, "Lin", null, 50);
        server.forum.addGoods(1, "Flower", 10);
        server.forum.addGoods(2, "Trophy", 100);
        server.addUser("token-9", 9, "13800000009", "Lin");
        LoginHelper.Companion.getInstance().saveLoginInfo(new Gson().fromJson(
                "{\"token\":\"token-9\",\"frontUserInfoRsp\":{\"userId\":9},\"kjbUserBean\":{\"duiaUserId\":9}}", LogininfoEntity.class));
        Robolectric.buildActivity(MainActivity.class).setup();
        TopicDetailActivity detail = TopicDetailActivityTest.openDetail(topicId);

        detail.findViewById(R.id.lt_activity_topic_detail_dashang_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewPager pager = dialog.findViewById(R.id.lt_dialog_gift_giving_vp);
        TextView integral = dialog.findViewById(R.id.lt_dialog_gift_giving_integral_tv);
        waitWithClock(() -> pager.getAdapter() != null && "50".contentEquals(integral.getText()));
        assertEquals("50", integral.getText().toString());

        // Index 1 is expected to be the Trophy, the second goods added, and 100 is more than 50.
        choose(pager, 1);
        dialog.findViewById(R.id.lt_dialog_gift_giving_bt_tv).performClick();
        // The refusal toast is posted to the main looper, so the looper is run before the toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(detail.getString(R.string.lt_gift_giving_not_enough_integral), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        choose(pager, 0);
        dialog.findViewById(R.id.lt_dialog_gift_giving_bt_tv).performClick();
        waitWithClock(() -> !dialog.isShowing());
        assertFalse(dialog.isShowing());
        assertEquals(detail.getString(R.string.lt_gift_giving_success), ShadowToast.getTextOfLatestToast());
        // 50 − 10 = 40: only the Flower was paid, and the refused Trophy took nothing.
        assertEquals(40, server.forum.integralOf(9));
    }
}
