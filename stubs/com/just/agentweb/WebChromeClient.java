package com.just.agentweb;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * Stand-in for AgentWeb's WebChromeClient (AgentWeb is not served): the app's chrome clients extend
 * it. Progress passed on through super moves the AgentWeb's indicator; the old openFileChooser
 * forms that AgentWeb declares answer "no file chosen".
 */
public class WebChromeClient extends android.webkit.WebChromeClient {
    AgentWeb agentWeb;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (agentWeb != null) {
            agentWeb.setProgress(newProgress);
        }
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        valueCallback.onReceiveValue(null);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
        valueCallback.onReceiveValue(null);
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        valueCallback.onReceiveValue(null);
    }
}
