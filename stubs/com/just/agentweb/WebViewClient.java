package com.just.agentweb;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * Stand-in for AgentWeb's WebViewClient (AgentWeb is not served): the app's clients extend it. As in
 * AgentWeb, what a subclass passes on through super reaches the AgentWeb it is set on: a main-frame
 * load error shows the error layout, a new page start hides it.
 */
public class WebViewClient extends android.webkit.WebViewClient {
    AgentWeb agentWeb;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (agentWeb != null) {
            agentWeb.hideErrorView();
        }
    }

    /** android.webkit's two-argument onReceivedError calls this one for main-frame errors. */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (agentWeb != null) {
            agentWeb.showErrorView();
        }
    }
}
