package com.evdanix.video.view

import android.widget.SeekBar
import com.evdanix.video.utils.TimeUtil
import kotlinx.android.synthetic.main.video_layout_video_controller.view.controller_bottom_bar_current_time

/**
 * Dragging the controller's seek bar (0..1000 of the duration): while dragging the bar stays up
 * and the current time follows the thumb; on release the player seeks there.
 */
internal class SeekBarChangeListener(private val controller: KjMediaController) : SeekBar.OnSeekBarChangeListener {

    override fun onStartTrackingTouch(bar: SeekBar) {
        // Kept up for an hour, so it does not fade while the user drags.
        controller.show(3600000L)
        controller.mDragging = true
        controller.removeCallbacks(controller.mShowProgress)
    }

    override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
        if (!fromUser) {
            return
        }
        val player = controller.mPlayer ?: return
        val newPosition = player.duration.toLong() * progress / 1000L
        controller.controller_bottom_bar_current_time.text = TimeUtil.stringTimeForMills(newPosition.toInt())
    }

    override fun onStopTrackingTouch(bar: SeekBar) {
        controller.mDragging = false
        controller.mPlayer?.let { player ->
            player.seekTo((player.duration.toLong() * bar.progress / 1000L).toInt())
        }
        controller.setProgress()
        controller.updatePausePlay()
        controller.show(controller.sDefaultTimeout)
        controller.post(controller.mShowProgress)
    }
}
