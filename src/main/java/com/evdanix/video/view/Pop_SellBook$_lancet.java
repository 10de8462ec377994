/*
 * Returns a WebView's settings with file access switched off; the annotations mark the static
 * method as a proxy for WebView.getSettings calls, and Pop_SellBook calls it directly when
 * configuring its WebView.
 */
package com.evdanix.video.view;

import android.webkit.WebSettings;
import android.webkit.WebView;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

class Pop_SellBook$_lancet {
    private Pop_SellBook$_lancet() {
    }

    @Proxy("getSettings")
    @TargetClass(value = "android.webkit.WebView", scope = Scope.SELF)
    static WebSettings com_evdanix_webview_hook_WebViewHookList_getSettingsProxy(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(false);
        return webSettings;
    }
}
