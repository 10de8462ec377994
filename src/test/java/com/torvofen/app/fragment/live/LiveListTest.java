/*
 * Seeds the test server with three live classes placed around the current time, then opens the
 * main screen's live tab and reads its list. One class ended a day ago, one is running now and one
 * starts tomorrow. The list must show all three, ordered by latest start first, each with a state
 * line that follows from its times. A server is started before each test and closed after it.
 */
package com.torvofen.app.fragment.live;

import static org.junit.Assert.assertEquals;
import static testing.Ui.waitFor;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.tool_core.helper.AppPreferences;
import com.torvofen.app.R;
import com.torvofen.app.activity.MainActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/** The home's live tab lists the server's live classes, newest first, each with its state by the clock. */
@RunWith(RobolectricTestRunner.class)
public class LiveListTest {
    /**
     * One hour in milliseconds, used to place every start and end time relative to now.
     */
    private static final long HOUR = 3_600_000L;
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
     * Reads one text view of one row. findViewHolderForAdapterPosition gives a holder only for
     * rows that are laid out, which is why the test measures and lays out the list before calling
     * this.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void liveTabListsTheServersLiveClasses() throws Exception {
        long now = System.currentTimeMillis();
        // Runs from 26 to 24 hours before now, so it has ended by the time the list loads.
        server.study.addLive(1, "Year-end closing", "Ms. Wang", now - 26 * HOUR, now - 24 * HOUR, 1);
        // Started an hour ago and ends in an hour, so it is live now.
        server.study.addLive(2, "VAT invoices", "Mr. Li", now - HOUR, now + HOUR, 1);
        // Starts 24 hours from now, so it has not begun.
        server.study.addLive(3, "Payroll tax", "Ms. Zhao", now + 24 * HOUR, now + 26 * HOUR, 0);

        FragmentActivity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.findViewById(R.id.rb_live).performClick();
        View live = main.getSupportFragmentManager().findFragmentByTag("live").getView();
        RecyclerView list = live.findViewById(R.id.rv_live);
        // The rows arrive after an asynchronous load, so the count is checked only once the
        // adapter has items.
        waitFor(() -> list.getAdapter().getItemCount() > 0);

        assertEquals(3, list.getAdapter().getItemCount());
        // The no-network view stays hidden when the load succeeds.
        assertEquals(View.GONE, live.findViewById(R.id.home_rl_nonet).getVisibility());
        // A 480 by 2000 exact size is tall enough to lay out all three rows, so each has a holder
        // for text().
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // Row order follows start time, latest first: now+24h (Payroll tax), then now−1h (VAT
        // invoices), then now−26h (Year-end closing).
        assertEquals("Payroll tax", text(list, 0, R.id.tv_live_title));
        assertEquals("Ms. Zhao", text(list, 0, R.id.tv_live_teacher));
        assertEquals("0人已预约", text(list, 0, R.id.tv_live_state));
        assertEquals("VAT invoices", text(list, 1, R.id.tv_live_title));
        assertEquals("直播中 0人观看", text(list, 1, R.id.tv_live_state));
        assertEquals("Year-end closing", text(list, 2, R.id.tv_live_title));
        assertEquals("已结束", text(list, 2, R.id.tv_live_state));
    }
}
