package com.evdanix.video.view

/**
 * Refreshes the controller's seek bar and times while the bar is shown and the video plays,
 * again at the next whole second of the position.
 */
internal class ShowProgressRunnable(private val controller: KjMediaController) : Runnable {
    override fun run() {
        val pos = controller.setProgress()
        val player = controller.mPlayer ?: return
        if (!controller.mDragging && controller.mIsShowing && player.isPlaying) {
            controller.postDelayed(this, (1000 - pos % 1000).toLong())
        }
    }
}
