/*
 * Callbacks a controller page sends to its host: speed, navigation, Wi-Fi prompt play or pause,
 * retry, login and purchase.
 */
package com.evdanix.video.ijk

interface IControllerPageDelegate {
    fun callSwitchSpeed(speed: Float)

    fun back()

    fun backVideo()

    /**
     * 播放
     */
    fun wifiToastBtnPlay()

    /**
     * 暂停
     */
    fun wifiToastBtnPause()

    fun retry()

    fun goLogin()

    fun goBuy()
}
