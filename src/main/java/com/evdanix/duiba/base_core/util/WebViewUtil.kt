/*
 * Stateless WebView helpers that append an app and device suffix to the user agent, configure
 * cache, JavaScript, zoom, layout and rendering, decide whether back goes through history or
 * finishes the activity, and tear a WebView down.
 */
package com.evdanix.duiba.base_core.util

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.tencent.mars.xlog.Log
import config.AppInfo
import common.DeviceUtils
import utils.NetworkUtils2

class WebViewUtil {

    fun addUserAngent(settings: WebSettings, context: Context) {
        val user = settings.userAgentString
        // The suffix is appended to the existing user agent rather than replacing it, so the
        // platform's own tokens stay at the front.
        val ua = ("duia-app" + AppInfo.appVersion() + "-" + "skuid"
                + DeviceUtils.skuId(context) + "-" + "version")
        settings.userAgentString = user + ua
    }

    fun destroyWebView(m: WebView) {
        // Off the main thread the call returns without doing anything, leaving the WebView alive.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return
        }
        // Loading a blank page and stopping halts running page content before the clients and view
        // are torn down.
        m.loadUrl("about:blank")
        m.stopLoading()


        val handler = m.handler
        if (handler != null) {
            m.handler.removeCallbacksAndMessages(null)
        }
        // The WebView is detached from its parent before destroy, which is expected to run after
        // removal from the view hierarchy.
        m.removeAllViews()
        val parent = m.parent
        if (parent != null && parent is ViewGroup) {
            parent.removeView(m)
        }
        m.webChromeClient = null
        m.webViewClient = null
        m.tag = null
        m.clearHistory()
        m.destroy()


    }

    /**
     * Example: history [A, B], current page B and firstUrl B, so the activity finishes instead of
     * returning to A; the default empty firstUrl matches only an empty current URL.
     */
    fun gobackOrFinish(webView: WebView, activity: Activity, firstUrl: String = "") {
        val url = webView.url;
        Log.d(
            "WebViewUtil",
            "gobackOrFinish url = " + url + " , firstUrl = " + firstUrl
        )
        ;
        if (webView.canGoBack()) {
            if (url == HttpUrlUtils.WEB_VIEW_FAILURE_URL) {
                activity.finish()
                return
            }
            if (url == firstUrl) {
                activity.finish()
                return
            }
            webView.goBack()
        } else {
            activity.finish()
        }

    }

    /**
     * x5 webview专用
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun settingX5WebView(x5WebView: WebView) {
        val settings = x5WebView.settings
        // Cache mode is picked from connectivity at call time and is not updated if the network
        // changes later.
        if (NetworkUtils2.isNetworkConnected(x5WebView.context)) { //根据cache-control获取数据。
            settings?.setCacheMode(WebSettings.LOAD_DEFAULT)
        } else { //没网，则从本地获取，即离线加载
            settings?.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)
        }
        settings.setAllowFileAccess(true)
        // 设置编码格式
        settings.defaultTextEncodingName = "UTF-8"
        settings.setBuiltInZoomControls(false)
        settings.setSupportZoom(false)
        settings.javaScriptEnabled = true
        val ctx = x5WebView.context
        addUserAngent(settings, ctx)
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // Remote debugging is a process-wide static switch, turned on only when the app is built
        // debuggable.
        WebView.setWebContentsDebuggingEnabled(
            (ctx.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        )
        settings.domStorageEnabled = true
        //内容渲染优先级设为高
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        // Hardware layers on KitKat and later, software layers otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            x5WebView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else {
            x5WebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        }
        x5WebView.isHorizontalScrollBarEnabled = false
        x5WebView.isVerticalScrollBarEnabled = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed-content setting exists only from Lollipop, hence the guard.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true

    }

}
