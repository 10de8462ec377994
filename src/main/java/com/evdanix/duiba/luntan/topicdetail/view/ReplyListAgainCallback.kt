/*
 * Logs the result of the replyListAgain() script as handed back by evaluateJavascript; a null
 * result is written as the text null.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import com.tencent.mars.xlog.Log
import com.tencent.smtt.sdk.ValueCallback

/**
 * replyListAgain() javascript 的执行结果回调
 */
internal class ReplyListAgainCallback : ValueCallback<String> {

    override fun onReceiveValue(value: String?) {
        Log.e("TopicDetailActivity", "evaluateJavascript " + "replyListAgain() " + value)
    }

}
