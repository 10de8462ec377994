/*
 * Uses Lancet's @Proxy to send calls to WebView.getSettings through disableFileAccess, which
 * fetches the real settings and turns off file access before returning them, so callers receive
 * settings already restricted.
 */
package com.torvofen.app.ui;

import android.webkit.WebSettings;
import android.webkit.WebView;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

class WebViewSettingsHelper {

    @Proxy("getSettings")
    @TargetClass(value = "android.webkit.WebView", scope = Scope.SELF)
    static WebSettings disableFileAccess(WebView thiz) {
        // Settings handed out by WebView.getSettings() always have file access turned off
        WebSettings webSettings = thiz.getSettings();
        webSettings.setAllowFileAccess(false);
        return webSettings;
    }
}
