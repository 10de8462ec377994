/*
 * Handles page-level web view events for PromotionWebviewActivity. A load error swaps in a failure
 * page and the activity's no-network placeholder, an SSL error stops the load, and each overridden
 * navigation clears the page's back and share settings.
 */
package com.evdanix.duiabang.webivew.promotion

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView

import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.just.agentweb.WebViewClient
import com.tencent.mars.xlog.Log

class PromotionWebViewClient(private val activity: PromotionWebviewActivity) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
            Log.e("ScoreExchangeUnpayFragment", "onReceivedError @Deprecated failingUrl = $failingUrl")
            super.onReceivedError(view, errorCode, description, failingUrl)
        // Loads the failure page so the browser's own error page is not shown. The placeholder's
        // retry then dismisses dialogs and reloads failingUrl.
        view?.loadUrl(HttpUrlUtils.WEB_VIEW_FAILURE_URL)
            activity.showEmpty(BaseSubstituteEnum.noNet) {
                activity.dismissAllDialogs()
                view?.loadUrl(failingUrl)
            }


    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        Log.d(
            "ScoreExchangeUnpayFragment",
            "onReceivedSslError primaryErrorCode = ${error?.primaryError}"
        )
        // 证书校验失败时不再继续加载
        handler?.cancel()
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // Back handling and share info are set per page through the bridge, so they are reset
        // before navigating and the next page must register its own.
        activity.setBackAction(null)
        activity.shareInfo = null
        return super.shouldOverrideUrlLoading(view, request)
    }
}
