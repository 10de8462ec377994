/*
 * Holds global playback flags; DuiaVoicePlayer reads lessonId when reporting a listen.
 */
package com.evdanix.duiba.luntan.voiceplay

/**
 * 音频播放标志位
 **/
object PlayConfig {
    var enabled: Boolean = false
    var lessonId: String="-1"
    var courseId: String="-1"
    var sourceLabel: String = "电台播放"
    var currentUrl: String = ""

}
