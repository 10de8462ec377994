/*
 * Routes the topic detail screen's X5 WebView events back into the owning TopicDetailActivity. A
 * finished page hides the loading image and passes control to the activity. A failed load puts up
 * a failure page and keeps the failing URL in the activity's pendingTitle. It then shows a retry
 * view whose action reloads that URL and clears it. SSL errors cancel the load. In the string
 * overload of shouldOverrideUrlLoading, mail and phone links are swallowed, and redirect links and
 * links to the current topic load in place. Other topic links open a new detail screen, and other
 * http links open a general web activity.
 */
package com.evdanix.duiba.luntan.topicdetail.view

import android.view.View
import android.widget.ImageView
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.duiabang_core.baseui.WebViewUtilActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.tencent.mars.xlog.Log
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import forum.util.TopicLinkUtil
import utils.NetworkUtils2

/**
 * X5WebViewClient 回调
 *
 */
class TopicDetailWebViewClient internal constructor(private val activity: TopicDetailActivity) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        Log.e(activity.getSimpleName2(), "onPageFinished String url = " + url + "   ， progress = " + view.getProgress())

        activity.findViewById<ImageView>(R.id.loading_imgv).visibility = View.GONE
        activity.onPageFinished2(view, url)
    }

    @Deprecated("Deprecated in Java")
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        Log.e(activity.getSimpleName2(), "onReceivedError @Deprecated failingUrl = " + failingUrl)
        super.onReceivedError(view, errorCode, description, failingUrl)
        // Stored before the failure page loads, because either retry action reads it to go back to
        // the page that failed and then sets it to null.
        activity.pendingTitle = failingUrl
        view?.loadUrl(HttpUrlUtils.WEB_VIEW_FAILURE_URL)
        // When connected, the failure is treated as a page load failure; otherwise the no-network
        // view is shown instead.
        if (NetworkUtils2.isNetworkConnected(activity.getApplicationContext())) {
            activity.showEmpty(BaseSubstituteEnum.loadingFail) {
                activity.dismissAllDialogs()
                activity.findViewById<ImageView>(R.id.loading_imgv).visibility = View.VISIBLE
                val animation = activity.loadingAnimation
                animation?.start()
                view?.loadUrl(activity.pendingTitle)
                activity.pendingTitle = null
            }
        } else {
            activity.showEmpty(BaseSubstituteEnum.noNet) {
                activity.dismissAllDialogs()
                // The loading image and animation restart only if the network has come back, yet
                // the reload is attempted either way.
                if (NetworkUtils2.isNetworkConnected(activity.getApplicationContext())) {
                    activity.findViewById<ImageView>(R.id.loading_imgv).visibility = View.VISIBLE
                    val animation = activity.loadingAnimation
                    animation?.start()
                }
                view?.loadUrl(activity.pendingTitle)
                activity.pendingTitle = null
            }
        }

    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        Log.d(activity.getSimpleName2(), "onReceivedSslError primaryErrorCode = " + error?.getPrimaryError())
        // 证书校验失败时不继续加载
        handler?.cancel()
    }

    /**
     * The request-based overload only logs and defers to the default; all link routing is done in
     * the string overload below.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        Log.e(activity.getSimpleName2(), "shouldOverrideUrlLoading")
        return super.shouldOverrideUrlLoading(view, request)
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        Log.e(activity.getSimpleName2(), "shouldOverrideUrlLoading @Deprecated String url = " + url)

        // 处理 mailto: tel:
        if (url != null) {
            // Returning true with no other action means these links are neither loaded in the
            // WebView nor opened elsewhere.
            if (url.startsWith("mailto:") || url.startsWith("tel:")) {
                return true
            }
            if(url.contains("forum.example/wap/redirect?")){
                android.util.Log.e("detailtesthahaha", url)
                view?.loadUrl(url)
                return true
            }

            val topicLinkUtil = TopicLinkUtil()
            // A result above zero marks a topic link. For example, an id equal to the open topic
            // reloads in this WebView, while any other id starts a new detail screen.
            val topicId: Long = topicLinkUtil.parseTopicId(url)
            if (topicId > 0L) {
                /**
                 * 点击帖子详情页的 帖子部分自身的超链接 或者 其他帖子的超链接
                 */

                if (topicId == activity.topicId) {
                    view?.loadUrl(url)
                } else {
                    // Share-topic links start the screen with the unknown-special type label;
                    // other topic links start it with an empty topic type.
                    when (topicLinkUtil.isShareTopicUrl(url)) {
                        true -> {
                            TopicDetailActivity.start(activity, topicId, activity.getString(R.string.lt_topic_type_unknown_special))
                        }
                        false -> {
                            TopicDetailActivity.startWithTopicType(activity, topicId, "")
                        }
                    }
                }
                return true
            } else {
                // Non-topic http links open in a separate web activity; any other scheme falls
                // through to the default handling.
                when (url.startsWith("http")) {
                    true -> {
                        WebViewUtilActivity.launch(activity, url)
                        return true
                    }
                    false -> {}
                }
            }
        }

        return super.shouldOverrideUrlLoading(view, url)


    }


}
