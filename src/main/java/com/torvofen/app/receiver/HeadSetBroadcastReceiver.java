/*
 * Switches the speakerphone in response to broadcasts. On a headset-plug broadcast it requests
 * music audio focus, then turns the speaker on for state 0 and off for state 1. Outgoing-call
 * broadcasts are ignored. Any other action registers phoneStateListener for call-state changes.
 * When the state becomes 0 (idle) and no wired headset is reported, the listener turns the speaker
 * on.
 */
package com.torvofen.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.evdanix.tool_core.helper.ApplicationsHelper2;

public class HeadSetBroadcastReceiver extends BroadcastReceiver {

    /**
     * Shared by onReceive and the listener; the listener fetches it from the application if
     * onReceive has not set it yet.
     */
    AudioManager audioManager;
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // State 0 is TelephonyManager.CALL_STATE_IDLE, reached when a call ends or no call is
            // active.
            if (state == 0) {
                if (audioManager == null) {
                    audioManager = (AudioManager) ApplicationsHelper2.getApplication().getSystemService(Context.AUDIO_SERVICE);
                }
                if (!audioManager.isWiredHeadsetOn()) {
                    audioManager.setSpeakerphoneOn(true);
                }
            }
        }
    };


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {   //如果是插拔耳机广播
            // Without a "state" extra nothing changes; a state other than 0 or 1 only requests
            // audio focus.
            if (intent.hasExtra("state")) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                if (intent.getIntExtra("state", 0) == 0) {
                    //切换成扬声器模式
                    audioManager.setSpeakerphoneOn(true);
                } else if (intent.getIntExtra("state", 0) == 1) {
                    //切换成耳机模式
                    audioManager.setSpeakerphoneOn(false);
                }
            }
        } else if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {  //去电广播
        } else {
            //来电广播，分两种情况接和挂
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Each such broadcast calls listen again with the same listener instance.
            manager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
         }
    }
}
