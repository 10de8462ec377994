package com.just.agentweb;

import android.webkit.WebSettings;

/** Stand-in for AgentWeb's IAgentWebSettings (AgentWeb is not served): the WebView's settings. */
public class IAgentWebSettings {
    private final WebSettings webSettings;

    IAgentWebSettings(WebSettings webSettings) {
        this.webSettings = webSettings;
    }

    public WebSettings getWebSettings() {
        return webSettings;
    }
}
