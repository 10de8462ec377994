/*
 * saveStartState, called at touch down, stores the start volume, position share and brightness on
 * the controller; every slide call then adds the whole distance travelled so far to those start
 * values, so repeated scroll callbacks in one drag do not add up. Each result is clamped to its
 * range before it is applied.
 */
package com.evdanix.video.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.media.AudioManager
import android.provider.Settings

/**
 * What the player's drag gestures change. Each drag starts from the values saved at touch down
 * (volume, position share, brightness 0..255) and moves them by the share of the view the finger
 * has travelled.
 */
internal class GestureEvent(private val controller: KjMediaController) {

    fun saveStartState() {
        controller.tempVolume = controller.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        val player = controller.mPlayer
        // Position as a share of the length, e.g. 30 s into 120 s gives 0.25; 0 without a player
        // or a known duration.
        controller.tempPositionP = if (player != null && player.duration > 0) {
            player.currentPosition.toFloat() / player.duration
        } else {
            0f
        }
        controller.tempBrightness = currentBrightness()
    }

    fun onVolumeSlide(percent: Float) {
        val max = controller.maxVolume
        // Start 5 of max 15, dragged up 40% of the height: 5 + 6 = 11; toInt truncates toward
        // zero.
        val volume = (controller.tempVolume + (percent * max).toInt()).coerceIn(0, max)
        controller.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
        controller.updateVolumeStatus(volume)
    }

    fun onBrightnessSlide(percent: Float) {
        val activity = findActivity(controller.context) ?: return
        // Start 128, dragged down 60%: 128 - 153 = -25, clamped to 1, so the window never gets 0.
        val brightness = (controller.tempBrightness + (percent * 255).toInt()).coerceIn(1, 255)
        val params = activity.window.attributes
        params.screenBrightness = brightness / 255f
        activity.window.attributes = params
    }

    fun onPositionSlide(percent: Float) {
        val player = controller.mPlayer ?: return
        val duration = player.duration
        if (duration <= 0) {
            return
        }
        val target = (controller.tempPositionP + percent).coerceIn(0f, 1f)
        // Start 0.25 plus a drag of half the width gives 0.75; with 120000 ms that seeks to 90000
        // ms.
        player.seekTo((target * duration).toInt())
        controller.show(controller.sDefaultTimeout)
        controller.setProgress()
    }

    /** The window's own brightness when set, else the system setting (0..255). */
    private fun currentBrightness(): Int {
        val activity = findActivity(controller.context)
        // A negative value, or no activity, means the window sets no brightness of its own.
        val windowBrightness = activity?.window?.attributes?.screenBrightness ?: -1f
        if (windowBrightness >= 0f) {
            return (windowBrightness * 255).toInt()
        }
        return try {
            Settings.System.getInt(controller.context.contentResolver, Settings.System.SCREEN_BRIGHTNESS)
        } catch (e: Settings.SettingNotFoundException) {
            128
        }
    }

    private fun findActivity(context: Context?): Activity? {
        var c = context
        // Walks base contexts until an Activity; null when the chain ends without one, and
        // brightness slides then do nothing.
        while (c is ContextWrapper) {
            if (c is Activity) {
                return c
            }
            c = c.baseContext
        }
        return null
    }
}
