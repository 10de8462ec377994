package com.just.agentweb;

import android.webkit.WebView;

/** Stand-in for AgentWeb's IUrlLoader (AgentWeb is not served): loads into the AgentWeb's WebView. */
public class IUrlLoader {
    private final WebView webView;

    IUrlLoader(WebView webView) {
        this.webView = webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void reload() {
        webView.reload();
    }

    public void stopLoading() {
        webView.stopLoading();
    }
}
