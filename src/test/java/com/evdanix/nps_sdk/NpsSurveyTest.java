/*
 * Drives the NPS survey from its scheduling alarm to the uploads on the local AppServer. Each test
 * begins with an empty NpsBean table and a fresh NpsManager.init, so the survey is already due.
 * The first test resumes the manager, fires the scheduled alarm, and catches the NpsAdvertisement
 * on EventBus; it then asks for the survey screen and submits the starting score. The other tests
 * open the survey directly with show and check the score sent, the offline path and the feedback
 * offer. Posts are found by path in server.received(), and the stored versionSymbol shows whether
 * a record was uploaded.
 */
package com.evdanix.nps_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Ui.waitFor;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.evdanix.nps_sdk.activity.NpsMainActivity;
import com.evdanix.nps_sdk.bean.NpsAdvertisement;
import com.evdanix.nps_sdk.bean.NpsBean;
import com.evdanix.nps_sdk.core.NpsManager;
import com.evdanix.nps_sdk.db.DBNps;
import com.evdanix.tool_core.helper.AppPreferences;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/** When the app has been opened and used enough, its alarm brings up the survey; a score is sent, and so is a tap on its feedback offer. */
@RunWith(RobolectricTestRunner.class)
public class NpsSurveyTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start().pointAppHere();
        AppPreferences.setPrivateGuide489(true);
        // A fresh install of the test build: the survey is due after one opening and no use time.
        Application app = RuntimeEnvironment.getApplication();
        DBNps.getDB(app).deleteAll(NpsBean.class);
        NpsManager.getInstance().init(app, 24, 2, 0, 1, 0);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** Stands for the home screen, which listens for the survey's event. */
    public static class Home {
        public NpsAdvertisement got;

        public void onEvent(NpsAdvertisement event) {
            got = event;
        }
    }

    @Test
    public void alarmShowsTheSurveyAndTheScoreIsSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Home home = new Home();
        EventBus.getDefault().register(home);
        // onResume schedules the alarm that getNextScheduledAlarm finds below. Firing its
        // PendingIntent and then idling the main looper delivers the event to home before it is
        // checked.
        NpsManager.getInstance().onResume(app);
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(home.got);
        EventBus.getDefault().unregister(home);

        // As the home screen answers the event while online.
        NpsManager.getInstance().showAdvertisement(app, 0);
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(NpsMainActivity.class.getName(), shown.getComponent().getClassName());
        // The started intent is built into the real activity, and its setup shows the survey
        // dialog that getLatestDialog returns.
        NpsMainActivity survey = Robolectric.buildActivity(NpsMainActivity.class, shown).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The score is submitted without moving the seek bar, so the score sent is the bar's
        // starting value, which the test expects to be "7".
        dialog.findViewById(R.id.btn_comfrit_nps).performClick();

        // The score request does not reach the server at once, so the server's log is polled until
        // it holds that request.
        waitFor(() -> scorePost() != null);
        assertEquals("7", scorePost().get("score"));
        // The server kept the score, so the survey's record is stored as uploaded.
        waitFor(() -> versionSymbol(app) == 1);
        assertEquals(1, versionSymbol(app));
        // A high score on the first showing closes the survey.
        assertTrue(survey.isFinishing());
    }

    @Test
    public void offlineScoreWaitsAndLowScoreAsksForFeedback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NpsManager.getInstance().show(app);
        NpsMainActivity survey = Robolectric.buildActivity(NpsMainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.seekbar_nps)).setProgress(30);

        // The current network info is kept so that the test can go back online after the offline
        // attempt.
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        dialog.findViewById(R.id.btn_comfrit_nps).performClick();
        // With no active network, the submit shows the no-network toast and the score panel stays
        // visible.
        assertEquals(app.getString(R.string.nps_no_net), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.linear_score_nps).getVisibility());

        shadowOf(network).setActiveNetworkInfo(online);
        dialog.findViewById(R.id.btn_comfrit_nps).performClick();
        waitFor(() -> scorePost() != null);
        // Progress 30 on the bar is sent as score "3". This low score swaps the score panel for
        // the linear_nps06 panel and leaves the survey open.
        assertEquals("3", scorePost().get("score"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.linear_nps06).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.linear_score_nps).getVisibility());
        assertFalse(survey.isFinishing());

        // Agreeing to give feedback records the click with the server and closes the survey.
        dialog.findViewById(R.id.text_nps_yes).performClick();
        // Tapping yes on the feedback offer is logged with the server as a click request with type
        // "nps_feedback".
        waitFor(() -> post("/nps/click") != null);
        assertEquals("nps_feedback", post("/nps/click").get("type"));
        assertTrue(survey.isFinishing());
    }

    /**
     * Reads the version symbol of the first stored NpsBean. It returns 0 both when there is no
     * record and when reading the database throws, so the wait that polls it simply keeps waiting.
     */
    private static int versionSymbol(Application app) {
        try {
            return DBNps.getDB(app).findFirst(NpsBean.class).getVersionSymbol();
        } catch (Exception e) {
            return 0;
        }
    }

    private Map<String, String> scorePost() {
        return post("/nps/score");
    }

    /**
     * Returns the first request the server recorded for this path, or null while none has arrived,
     * which is the condition the waits poll for.
     */
    private Map<String, String> post(String path) {
        for (Map<String, String> r : server.received()) {
            if (path.equals(r.get("path"))) return r;
        }
        return null;
    }

    @Test
    public void scoreZeroIsSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NpsManager.getInstance().show(app);
        Robolectric.buildActivity(NpsMainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.seekbar_nps)).setProgress(0);
        dialog.findViewById(R.id.btn_comfrit_nps).performClick();
        waitFor(() -> scorePost() != null);
        // A progress of 0 is still sent, as score "0".
        assertEquals("0", scorePost().get("score"));
    }
}
