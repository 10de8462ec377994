/*
 * Plays a voice topic through the shared DuiaVoicePlayer singleton and checks that the screen's
 * play button and the player's state follow each other. startServer gives every MediaPlayer source
 * a 60 000 ms duration through ShadowMediaPlayer and reports an active, connected Wi-Fi network.
 * The test then toggles play with the button and sends the audio-becoming-noisy broadcast. Finally
 * it recreates the activity and checks that PlayConfig still names the same topic.
 */
package com.evdanix.duiba.luntan.voiceplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Ui.waitWithClock;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.evdanix.duiba.luntan.R;
import com.evdanix.duiba.luntan.util.LunTanAppUtils;
import com.evdanix.duiba.luntan.voiceplay.view.VoicePlayActivity;
import com.evdanix.tool_core.helper.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import server.AppServer;

/** A voice topic plays on its screen over Wi-Fi; the button pauses and resumes it, unplugging the headset pauses it; turned, the screen keeps its topic. */
@RunWith(RobolectricTestRunner.class)
public class VoicePlayActivityTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start().pointAppHere();
        AppPreferences.setPrivateGuide489(true);
        // Without registered media info, ShadowMediaPlayer cannot prepare a data source. This
        // provider answers for any source with a 60 000 ms duration and a 0 ms preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The active network is reported as connected Wi-Fi of type TYPE_WIFI with subtype 0,
        // matching the Wi-Fi condition the scenario plays under.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Reads the singleton player rather than the screen, so every check sees the shared player. A
     * player not yet created counts as not playing.
     */
    private static boolean playing() {
        MediaPlayer player = DuiaVoicePlayer.Companion.getInstance().getMediaPlayer();
        return player != null && player.isPlaying();
    }

    @Test
    public void voicePlaysPausesAndStopsWhenTheHeadsetIsUnplugged() throws Exception {
        LunTanAppUtils.startVoicePlayActivityWithTopicId(RuntimeEnvironment.getApplication(),
                "http://img.example/blur.png", "http://media.example/voice/1.mp3", "Radio 1", 3, 3);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<VoicePlayActivity> controller = Robolectric.buildActivity(VoicePlayActivity.class, intent).setup();
        VoicePlayActivity screen = controller.get();
        View play = screen.findViewById(R.id.sdv_playorpausebt);

        waitWithClock(VoicePlayActivityTest::playing);
        assertTrue("plays on open", playing());
        // The button's selected state is its playing indicator: set while playing, cleared
        // whenever playback pauses.
        assertTrue(play.isSelected());

        play.performClick();
        waitWithClock(() -> !playing());
        assertFalse("paused by the button", playing());
        assertFalse(play.isSelected());

        play.performClick();
        waitWithClock(VoicePlayActivityTest::playing);
        assertTrue("resumed by the button", playing());

        // ACTION_AUDIO_BECOMING_NOISY is the broadcast the system sends when audio is about to
        // move to the speaker, as on headset unplug. Sent here directly to the application, it
        // must pause playback and clear the button.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        waitWithClock(() -> !playing());
        assertFalse("paused when the headset is unplugged", playing());
        assertFalse(play.isSelected());

        // Turned, the screen is made again for the same topic.
        String topic = PlayConfig.INSTANCE.getLessonId();
        // The topic id was captured before recreate. The check is made on PlayConfig and on the
        // new instance not finishing, not on the new screen's views.
        controller.recreate();
        assertEquals(topic, PlayConfig.INSTANCE.getLessonId());
        assertFalse(controller.get().isFinishing());
    }
}
