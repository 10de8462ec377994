package com.evdanix.video.view

import android.view.GestureDetector
import android.view.MotionEvent
import kotlinx.android.synthetic.main.video_layout_video_controller.view.controller_state_page

/**
 * Gestures on the player: a tap shows or hides the bar (or closes the side list), a double tap
 * plays or pauses, a sideways drag seeks, an upward or downward drag changes the volume on the
 * right half and the brightness on the left half. Nothing but taps while locked or while a state
 * page covers the player.
 */
internal class GestureDetectorListener(private val controller: KjMediaController) : GestureDetector.SimpleOnGestureListener() {

    private var scrollMode = SCROLL_NONE

    override fun onDown(e: MotionEvent): Boolean {
        scrollMode = SCROLL_NONE
        controller.gestureEvent.saveStartState()
        return true
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        if (controller.isShowControllerRightList) {
            controller.showControllerRightList(false)
        } else {
            controller.toggleMediaControlsVisiblity()
        }
        return true
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        if (controller.mIsLockScreen || controller.controller_state_page.cantTouch()) {
            return false
        }
        controller.callPlayOrPause()
        return true
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        if (e1 == null || controller.mIsLockScreen || controller.controller_state_page.cantTouch()
                || controller.mIjkMediaPlayerController?.cantScrollController() == true) {
            return false
        }
        val width = controller.width
        val height = controller.height
        if (width <= 0 || height <= 0) {
            return false
        }
        val deltaX = e2.x - e1.x
        val deltaY = e1.y - e2.y
        // The first move of a drag decides what the whole drag changes.
        if (scrollMode == SCROLL_NONE) {
            scrollMode = when {
                Math.abs(deltaX) > Math.abs(deltaY) -> SCROLL_POSITION
                e1.x > width / 2f -> SCROLL_VOLUME
                else -> SCROLL_BRIGHTNESS
            }
        }
        when (scrollMode) {
            SCROLL_POSITION -> controller.gestureEvent.onPositionSlide(deltaX / width)
            SCROLL_VOLUME -> controller.gestureEvent.onVolumeSlide(deltaY / height)
            SCROLL_BRIGHTNESS -> controller.gestureEvent.onBrightnessSlide(deltaY / height)
        }
        return true
    }

    companion object {
        private const val SCROLL_NONE = 0
        private const val SCROLL_POSITION = 1
        private const val SCROLL_VOLUME = 2
        private const val SCROLL_BRIGHTNESS = 3
    }
}
