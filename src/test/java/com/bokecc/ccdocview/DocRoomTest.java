/*
 * Checks three links in order. CCAtlasClient.getInstance returns one shared instance. A "draw"
 * message on a SocketClient bound to SocketEventDispatcher reaches the document manager, shown by
 * that manager's log line. A touch stroke on a laid-out DocView ends up in its drawingData.
 */
package com.bokecc.ccdocview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bokecc.sskt.base.CCAtlasClient;

import app.live.socket.SocketEventDispatcher;
import network.SocketClient;
import testing.Ui;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The room client is one instance; the document manager takes the socket's draw events; a stroke drawn by touch is kept. */
@RunWith(RobolectricTestRunner.class)
public class DocRoomTest {

    @Test
    public void drawEventReachesManagerAndTouchStrokeIsKept() throws Exception {
        CCAtlasClient client = CCAtlasClient.getInstance();
        assertNotNull(client);
        assertSame(client, CCAtlasClient.getInstance());
        assertNotNull(DocViewManager.getInstance());

        SocketClient socket = new SocketClient();
        // The dispatcher must be bound before receive, or the draw message would have no route to
        // the manager.
        SocketEventDispatcher.getInstance().bind(socket);
        socket.receive("draw", "{\"action\":\"draw\",\"value\":{\"data\":{\"type\":2}}}");
        // Robolectric's ShadowLog holds the log, so the manager is judged only by the line it
        // writes under the "CCDocViewManager" tag.
        assertTrue(ShadowLog.getLogsForTag("CCDocViewManager").stream()
                .anyMatch(l -> l.msg.contains("drawlistenerlistener")));

        DocView doc = new DocView(RuntimeEnvironment.getApplication(), null);
        doc.setDocWebViewSetVisibility(new DocWebView(RuntimeEnvironment.getApplication()));
        // The view is measured and laid out at 800 by 600 so that touch positions have a size to
        // be scaled against.
        doc.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        doc.layout(0, 0, 800, 600);
        doc.setWebViewData(new JSONObject("{\"url\":\"#\",\"mode\":0,\"width\":800,\"height\":600}"));
        doc.setRolePaint(1);
        // Role 1 and the no-interceptor flag are set before the touches, so the gesture is drawn
        // as a stroke.
        doc.setNoInterceptor(true);
        long t = SystemClock.uptimeMillis();
        doc.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        doc.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 400, 300, 0));
        doc.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 400, 300, 0));
        Ui.waitFor(() -> doc.drawingData.containsKey("WhiteBorad"));
        java.util.List<draw.DrawPoint> stroke = doc.drawingData.get("WhiteBorad").get(-1).get(0);
        // The stroke's last point comes from x=400 on an 800-wide view and is expected as 0.5,
        // that is 400 / 800, a fraction of the width rather than pixels.
        assertEquals(0.5f, stroke.get(stroke.size() - 1).x, 0.001f);
    }
}
