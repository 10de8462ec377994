/*
 * Checks the older player's download pop-up when the active network is mobile data. Tapping a
 * lesson first starts DialogActivity and adds nothing to the download table; only after the
 * dialog's go-on button and a second tap does exactly one download row appear. The player is
 * opened through VideoPlayActivityTest.openPlayer, which puts the device on wifi, so the network
 * is switched to mobile only after that call and before download() runs.
 */
package com.evdanix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Ui.waitFor;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.tool_core.helper.AppPreferences;
import com.evdanix.video.db.DownLoadVideoDao;
import com.torvofen.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.AppServer;

/**
 * The older player's download pop-up on mobile data (a class of its own: the video module keeps the
 * first Application it meets for the life of the JVM).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadOnMobileDataTest {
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

    /** On mobile data, a download first asks (DialogActivity); once the user goes on, the lesson is added. */
    @Test
    public void onMobileDataADownloadAsksFirst() throws Exception {
        // openPlayer keeps course 51 of two lessons on the server and sets wifi, which the next
        // step overrides.
        VideoPlayActivity activity = VideoPlayActivityTest.openPlayer(server);
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This must follow openPlayer: set earlier, openPlayer's own wifi setting would replace it
        // and the dialog would not be asked for.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        activity.download();
        // Idling shows the pop-up, so getLatestPopupWindow returns it.
        shadowOf(Looper.getMainLooper()).idle();
        ListView lessons = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.lv_download_video);
        // The lessons load asynchronously; at least two rows must be present, since a chapter
        // title row may come first.
        waitFor(() -> lessons.getAdapter() != null && lessons.getAdapter().getCount() >= 2);
        // The last row is the course's last lesson: with a title row and two lessons, count 3
        // gives row 2.
        int last = lessons.getAdapter().getCount() - 1;
        DownLoadVideoDao downloads = new DownLoadVideoDao(app);

        // The ListView is never laid out, so the row view is built from the adapter and passed in
        // by hand.
        lessons.performItemClick(lessons.getAdapter().getView(last, null, lessons), last, last);
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), ask.getComponent().getClassName());
        // Nothing is stored before the user answers the dialog.
        assertEquals(0, downloads.findAll().size());
        // The dialog is built from the very intent the tap started, so it gets the same extras the
        // app passed.
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, ask).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.video_runoff_download_title),
                ((TextView) dialog.popChooseDialog.getContentView().findViewById(R.id.runoff_title)).getText().toString());
        // Going on closes the dialog, and the next tap on the same row is allowed to download.
        dialog.popChooseDialog.getContentView().findViewById(R.id.tv_goon).performClick();
        assertTrue(dialog.isFinishing());

        waitFor(() -> false, 2100); // the pop-up takes one tap in 2 s
        lessons.performItemClick(lessons.getAdapter().getView(last, null, lessons), last, last);
        // The row is added off the main thread, so the wait allows up to 20 s.
        waitFor(() -> downloads.findAll().size() == 1, 20_000);
        // Exactly one row: only the tap after the dialog added a lesson.
        assertEquals(1, downloads.findAll().size());
    }
}
