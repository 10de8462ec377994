package com.evdanix.duiba.luntan.topiclist.ui.activity

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * WebActivity's client: links followed in the page open in the same WebView.
 */
class WebActivityClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        return false
    }
}
