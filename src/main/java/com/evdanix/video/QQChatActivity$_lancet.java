/*
 * Static helpers that return a WebView's WebSettings and set its file access, both leaving file
 * access off; QQChatActivity sends every settings call through them.
 */
package com.evdanix.video;

import android.webkit.WebSettings;
import android.webkit.WebView;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

class QQChatActivity$_lancet {
    private QQChatActivity$_lancet() {
    }

    // 获取 WebSettings 时强制关闭文件访问
    @Proxy("getSettings")
    @TargetClass(value = "android.webkit.WebView", scope = Scope.SELF)
    static WebSettings com_evdanix_webview_hook_WebViewHookList_getSettingsProxy(WebView view) {
        WebSettings settings = view.getSettings();
        // Because this runs on every lookup, each setter QQChatActivity chains onto the result
        // gets settings whose file access is already false.
        settings.setAllowFileAccess(false);
        return settings;
    }

    // 忽略传入的值，始终关闭文件访问
    @Proxy("setAllowFileAccess")
    @TargetClass(value = "android.webkit.WebSettings", scope = Scope.SELF)
    static void com_evdanix_webview_hook_WebViewHookList_setAllowFileAccessProxy(WebSettings settings, boolean allow) {
        settings.setAllowFileAccess(false);
    }
}
