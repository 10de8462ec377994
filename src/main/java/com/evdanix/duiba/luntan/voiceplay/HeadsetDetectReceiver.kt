/*
 * Pauses the shared player's MediaPlayer when audio is about to become noisy, such as a headset
 * being unplugged, and posts VoiceStopEvent; nothing happens if no player exists.
 */
package com.evdanix.duiba.luntan.voiceplay

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager

import org.greenrobot.eventbus.EventBus

class HeadsetDetectReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == intent?.action) {
            //拔出耳机后暂停音乐播放
            DuiaVoicePlayer.getInstance().mediaPlayer?.apply {
                pause()
                EventBus.getDefault().post(VoiceStopEvent())
            }
        }
    }
}
