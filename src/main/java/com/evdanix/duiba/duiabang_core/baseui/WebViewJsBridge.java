/*
 * Lets page JavaScript close the hosting WebViewUtilActivity: goDetail() forwards to its
 * finishDelayed() when an activity was supplied.
 */
package com.evdanix.duiba.duiabang_core.baseui;

import android.webkit.JavascriptInterface;

/**
 * Web项目交互
 */
public class WebViewJsBridge {

    WebViewUtilActivity activity;
    public WebViewJsBridge(WebViewUtilActivity activity){
        this.activity=activity;
    }

    @JavascriptInterface
    public void goDetail(){
        if (activity!=null){
            activity.finishDelayed();
        }
    }
}
