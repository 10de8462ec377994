package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Stand-in for AgentWeb's IAgentWebSettings (AgentWeb is not served): what sets up a WebView's
 * settings (toSetting, when the AgentWeb gets ready), and those settings.
 */
public interface IAgentWebSettings {

    IAgentWebSettings toSetting(WebView webView);

    WebSettings getWebSettings();
}
