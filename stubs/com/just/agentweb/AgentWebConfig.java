package com.just.agentweb;

import android.webkit.CookieManager;

/**
 * Stand-in for AgentWeb's AgentWebConfig (AgentWeb is not served): the cookie calls, done on the
 * system WebView's CookieManager.
 */
public class AgentWebConfig {

    public static void syncCookie(String url, String cookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);
        cookieManager.flush();
    }

    public static void removeAllCookies() {
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
    }
}
