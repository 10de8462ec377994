/*
 * Player-side hooks the controller uses: readiness, playback speed, and whether scrolling is
 * disallowed.
 */
package com.evdanix.video.ijk

interface IjkMediaPlayerController {
    fun isPlayerBePrepared(): Boolean

    fun setSpeed(speed: Float)

    fun cantScrollController(): Boolean
}
