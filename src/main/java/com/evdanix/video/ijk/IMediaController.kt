/*
 * Declares what a video control overlay must support: play and pause, screen lock and orientation,
 * definition switching, show and hide, section tracking, loading, network-error and
 * share-screenshot prompts. An implementation is handed both a MediaController.MediaPlayerControl
 * and an IjkMediaPlayerController. It can then drive playback through the standard Android
 * interface, while it asks about player readiness, speed and scrolling through the custom one.
 */
package com.evdanix.video.ijk

import android.graphics.Bitmap
import android.view.View
import android.widget.MediaController
import com.evdanix.video.bean.KjMediaControllerBean
import com.evdanix.video.bean.NewCourseVideo

/**
 * 视频控制类
 */
interface IMediaController {
    fun callPlay()

    fun callPause()

    fun isLockScreen(): Boolean
    fun setOrientationLandSpace()

    fun setOrientationPortrait()

    /**
     * 设置视频清晰度
     */
    fun switchDefinition(definition: Int)

    fun showWIFIRemind()

    fun setIjkplayerController(controller: IjkMediaPlayerController)

    fun isShowing(): Boolean

    fun hide()

    fun show()

    fun getCurrentSectionName(): String

    fun setAnchorView(view: View)

    fun setMediaPlayer(player: MediaController.MediaPlayerControl)

    fun setEnabled(enable: Boolean)

    fun showLoading(show: Boolean)

    fun startCheck(video: NewCourseVideo?)

    fun switchSectionId(sectionId: Long)

    fun checkShowTask()

    fun showNetError()

    /**
     * 分享截屏使用
     */
    fun showShareScreenShot(
        bitmap: Bitmap,
        picPath: String
    )

    fun setKjMediaControllerBean(kjMediaControllerBean: KjMediaControllerBean)

    fun destroy()
}
