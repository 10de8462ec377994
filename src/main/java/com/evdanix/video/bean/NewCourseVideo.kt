/*
 * Describes one course video: its size, frame dimensions, duration, cover image and URL, plus
 * mutable playback state such as resume position, speed, and whether the resume point and URL came
 * from the network. It is Serializable.
 */
package com.evdanix.video.bean

import java.io.Serializable

data class NewCourseVideo(
    var sectionId: Long = 0,
    val level: Int,
    val desc: String = "",
    val filesize: Int = 0,
    val width: Int = 0,
    val height: Int = 0,
    val duration: Long = 0,
    val image: String = "",
    var videoUrl: String,
    //下次播放的时间点
    var secondTime: Long = 0,
    //视频播放速度
    var speed: Float = 1f,
    //secondTime是否来自网络
    var secondTimeFromNet: Boolean = false,
    var videoUrlFromNet: Boolean = true
) : Serializable {
    companion object {
        /**
         * Builds a placeholder with an empty URL and videoUrlFromNet false; the remaining playback
         * fields keep their defaults, secondTime 0 and speed 1.
         */
        fun createInvalidVideo(): NewCourseVideo {
            return NewCourseVideo(
                sectionId = 0,
                level = 30,
                desc = "",
                filesize = 0,
                width = 0,
                height = 0,
                duration = 0,
                image = "",
                videoUrl = "",
                videoUrlFromNet = false
            )
        }
    }
}
