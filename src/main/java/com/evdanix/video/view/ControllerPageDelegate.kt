package com.evdanix.video.view

import com.evdanix.video.R
import com.evdanix.video.ijk.IControllerPageDelegate
import com.evdanix.video.view.KjControllerStatePage.ControllerState
import kotlinx.android.synthetic.main.video_layout_video_controller.view.controller_motion_layout
import kotlinx.android.synthetic.main.video_layout_video_controller.view.controller_state_page

/**
 * Carries out the buttons of the controller's state page (login, buy, retry, back, the data
 * reminder, leaving audio mode, speed) through the controller and its delegate.
 */
internal class ControllerPageDelegate(private val controller: KjMediaController) : IControllerPageDelegate {

    override fun callSwitchSpeed(speed: Float) {
        controller.setCurrentSpeed(speed)
    }

    override fun back() {
        controller.mControllerDelegate.callBack()
    }

    /** Leaves audio mode: background play off, the video transition of the orientation back. */
    override fun backVideo() {
        controller.mIsVoiceState = false
        controller.mControllerDelegate.callBackPlayGround(false)
        controller.controller_state_page.changeState(ControllerState.common)
        controller.controller_motion_layout.setTransition(
                if (controller.mIsFullScreen) R.id.transition_land_space else R.id.transition_portrait)
        controller.show()
    }

    override fun wifiToastBtnPlay() {
        controller.controller_state_page.changeState(ControllerState.common)
        controller.callPlay()
    }

    override fun wifiToastBtnPause() {
        controller.controller_state_page.changeState(ControllerState.common)
        controller.callPause()
    }

    override fun retry() {
        controller.mControllerDelegate.callRetry()
    }

    override fun goLogin() {
        controller.mControllerDelegate.callLogin()
    }

    override fun goBuy() {
        controller.mControllerDelegate.callBuyVip()
    }
}
