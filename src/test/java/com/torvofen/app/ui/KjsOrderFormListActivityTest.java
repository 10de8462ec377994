/*
 * Seeds the local server with three orders, two for user 9 and one for user 10, and saves a login
 * for user 9. It then opens the order list and waits for rows. Exactly two rows must appear, so
 * the other user's order is left out.
 */
package com.torvofen.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.tool_core.helper.AppPreferences;
import com.google.gson.Gson;
import com.torvofen.app.R;
import com.torvofen.app.bean.LogininfoEntity;
import com.torvofen.app.helper.login.LoginHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/** My orders: the signed-in user's orders are listed, and only theirs. */
@RunWith(RobolectricTestRunner.class)
public class KjsOrderFormListActivityTest {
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
    public void listsTheUsersOrders() throws Exception {
        server.addUser("token-9", 9, "13800000009", "Wen");
        server.addOrder(9, "Accounting basics, live class", 199.0, "P20261201", "2026-12-01 10:00:00");
        server.addOrder(9, "Tax law notes", 49.0, "P20261202", "2026-12-02 11:00:00");
        server.addOrder(10, "Someone else's order", 9.0, "P20261203", "2026-12-03 12:00:00");
        // Only the token and userId 9 are saved; the token matches the one given to addUser.
        LoginHelper.Companion.getInstance().saveLoginInfo(new Gson().fromJson(
                "{\"token\":\"token-9\",\"frontUserInfoRsp\":{\"userId\":9}}", LogininfoEntity.class));

        KjsOrderFormListActivity orders = Robolectric.buildActivity(KjsOrderFormListActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.kjs_order_form_rv_list);
        long deadline = System.currentTimeMillis() + 10_000;
        // Checks for a null adapter first, so getItemCount is never called on a missing adapter.
        // The loop polls every 20 ms for up to 10 s and stops at the first non-empty list; the
        // count is then asserted once.
        while ((list.getAdapter() == null || list.getAdapter().getItemCount() == 0) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
