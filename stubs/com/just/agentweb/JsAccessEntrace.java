package com.just.agentweb;

import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * Stand-in for AgentWeb's JsAccessEntrace (AgentWeb is not served): runs JavaScript in the page.
 * quickCallJs builds the call as AgentWeb does: "javascript:" + method + "(" + quoted params + ")".
 */
public class JsAccessEntrace {
    private final WebView webView;

    JsAccessEntrace(WebView webView) {
        this.webView = webView;
    }

    public void callJs(String js, ValueCallback<String> callback) {
        webView.evaluateJavascript(js, callback);
    }

    public void callJs(String js) {
        callJs(js, null);
    }

    public void quickCallJs(String method, String... params) {
        StringBuilder js = new StringBuilder("javascript:").append(method).append('(');
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                if (i > 0) {
                    js.append(',');
                }
                js.append('"').append(params[i]).append('"');
            }
        }
        callJs(js.append(')').toString());
    }
}
