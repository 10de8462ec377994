/*
 * Declares an outer interface that nests two empty interfaces for the data and view roles of video
 * playback.
 */
package com.evdanix.video.videoplay

/**
 * Description：视频播放的数据与交互
 */
interface KjVideoViewDelegate {

    interface DataDelegate {


    }

    interface ViewDelegate {
    }
}
