/*
 * Web view whose settings disable zoom and its controls, enable JavaScript and DOM storage, and
 * load pages without the cache.
 */
package com.torvofen.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 自定义webview，屏蔽webview的放大缩小接口
 */

public class KJSWebView extends WebView {

    public KJSWebView(Context context) {
        super(context);
        configureSettings();
    }

    public KJSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureSettings();
    }

    public KJSWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        configureSettings();
    }

    /**
     * Called from each constructor, so views created in code or inflated from XML get the same
     * settings.
     */
    private void configureSettings() {
        WebSettings settings = this.getSettings();
        settings.setBuiltInZoomControls(false);//隐藏 webview 缩放按钮
        settings.setSupportZoom(false);//关闭缩放支持
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);//开启 DOM storage API 功能
        settings.setPluginState(WebSettings.PluginState.ON);//支持插件   使用flash插件的时候需要添加
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
    }
}
