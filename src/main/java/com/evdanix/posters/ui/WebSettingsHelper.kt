package com.evdanix.posters.ui

import android.webkit.WebSettings
import android.webkit.WebView

/**
 * The one place the poster pages take a WebView's settings from.
 */
object WebSettingsHelper {
    @JvmStatic
    fun getSettings(webView: WebView): WebSettings = webView.settings
}
