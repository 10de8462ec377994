/*
 * Serves as the result callback of evaluateJavascript for the replyList() script; its only effect
 * is writing the returned value, or null, to the error log.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import com.tencent.mars.xlog.Log
import com.tencent.smtt.sdk.ValueCallback

/**
 * webView.evaluateJavascript(String script, ValueCallback<String> resultCallback)
 * replyList() javascript
 */
internal class ReplyListCallback : ValueCallback<String> {

    override fun onReceiveValue(value: String?) {
        Log.e("TopicDetailActivity", "evaluateJavascript " + "replyList() " + value)
    }

}
