/*
 * Opens VideoPlayActivity through VideoPlayActivityTest's helpers and files a complaint from the
 * function bar's first item. Before opening, the stored date and count for user 9 are set to
 * yesterday and three. The test expects today's complaint still to reach the server with the
 * content, phone and course id. After the success toast, it waits out the bar's tap gap and checks
 * that the pop-up opens again.
 */
package com.evdanix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Ui.waitFor;

import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.tool_core.helper.AppPreferences;
import com.evdanix.video.utils.ShareUtil;
import com.torvofen.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.AppServer;

/** The older player's complaint pop-up, opened from its function bar: what the user writes reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class ComplainPopTest {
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
    public void aComplaintReachesTheServer() throws Exception {
        // User 9 sent three yesterday, the most for one day.
        ShareUtil.saveLongData(RuntimeEnvironment.getApplication(), "9date", System.currentTimeMillis() - 24 * 3600 * 1000L);
        ShareUtil.saveIntegerData(RuntimeEnvironment.getApplication(), "9", 3);
        VideoPlayActivity activity = VideoPlayActivityTest.openPlayer(server, user -> user.setSkuId(7));
        RecyclerView bar = activity.findViewById(R.id.rv_function); // the function bar's 吐槽
        // Measuring and laying out the bar gives it child views, so getChildAt(0) has a row to
        // tap.
        bar.measure(0, 0);
        bar.layout(0, 0, 1080, 200);
        bar.getChildAt(0).performClick();
        // Idling the main looper lets the pop-up's dialog show before its fields are filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.pop_complain.getDialog().findViewById(R.id.complain_content)).setText("画面卡顿");
        ((EditText) activity.pop_complain.getDialog().findViewById(R.id.complain_phone)).setText("13800000000");
        activity.pop_complain.getDialog().findViewById(R.id.complain_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_right).performClick(); // send without the logs

        waitFor(() -> server.video.feedback().size() == 1);
        Map<String, String> sent = server.video.feedback().get(0);
        assertEquals("画面卡顿", sent.get("content"));
        assertEquals("13800000000", sent.get("mobile"));
        // The course id "51" is not typed by this test; it is expected from the player opened for
        // sku 7.
        assertEquals("51", sent.get("courseId"));

        // Today's count starts again, so a second feedback today still opens the pop-up.
        waitFor(() -> "反馈提交成功，感谢你的反馈".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> false, 1600); // the bar takes one tap in 1.5 s
        bar.getChildAt(0).performClick();
        waitFor(activity.pop_complain::isAdded);
        assertTrue(activity.pop_complain.isAdded());
    }
}
