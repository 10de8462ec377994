/*
 * Logs the value returned by the script that pauses playing audio, including null; no other action
 * follows from it.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import com.tencent.mars.xlog.Log
import com.tencent.smtt.sdk.ValueCallback

/**
 * 需要暂停正在播放的语音
 */
internal class AudioStopCallback : ValueCallback<String> {

    override fun onReceiveValue(value: String?) {
        Log.e("TopicDetailActivity", "onPause " + "需要暂停正在播放的语音 " + "evaluateJavascript " + "detailDiantaiAudioStopClickJs() " + value)
    }

}
