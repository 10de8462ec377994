package com.bokecc.ccdocview;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The one place the document web view takes and changes its settings.
 */
public class WebSettingsHelper {

    public static WebSettings getSettings(WebView webView) {
        return webView.getSettings();
    }

    public static void setAllowFileAccess(WebSettings settings, boolean allow) {
        settings.setAllowFileAccess(allow);
    }
}
