/*
 * WebView that hosts an HTML document page and drives it through JavaScript: setDocBackground
 * loads the page, pageChange and animationChange scripts send page data, and JsBridge receives the
 * page's load, image, whiteboard and animation callbacks. Readiness is two flags: webViewLoaded
 * turns true when the page reports dpLoadComplete, and pageChangeComplete is false from sending a
 * page change until a completion callback, a give-up after retries, or onLoadDataError. History
 * data that arrives before the page has loaded is held and sent once message 2 arrives. Each page
 * change arms a five-second timeout that resends it twice more, or reports the page loaded early
 * when the manager holds a pending page turn.
 */
package com.bokecc.ccdocview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import doc.DocWebViewInterface;
import logging.Logger;

import org.json.JSONObject;

public class DocWebView extends WebView implements DocWebViewInterface {

    /**
     * False by default, so touches are not handled until setCanScroll(true).
     */
    private boolean canScroll;

    /**
     * Last page-turn JSON sent; the timeout resends it.
     */
    private JSONObject pageChangeData;

    /**
     * History page-turn JSON that arrived before the page loaded; sent when message 2 reports the
     * page ready.
     */
    private JSONObject historyData;

    private DocWebViewListener dpListener;
    /**
     * CSS color applied after document pages; whiteBoardBackgroundColor below is used for
     * whiteboard pages instead.
     */
    private String docBackgroundColor = "#FFFFFF";
    private String whiteBoardBackgroundColor = "#FFFFFF";


    /**
     * Told when a page change finishes, is given up, or times out while the manager holds a
     * pending turn.
     */
    private DocViewManager.PageLoadCallback pageChangeListener;

    /**
     * Set true only by message 2, which JsBridge.dpLoadComplete sends.
     */
    private boolean webViewLoaded;

    /**
     * Message 1 is the page-change timeout and message 2 the page-loaded signal.
     */
    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1://Page change timeout: the page has not finished loading
                    log("After 3 seconds, it is not loaded");
                    DocViewManager docViewManger = DocViewManager.getInstance();
                    // A newer page turn waits in the manager, so the current one is reported as
                    // loaded at once without retrying; pageChangeComplete is left false.
                    if (docViewManger.hasPendingPageData()) {
                        retryCount = 0;
                        if (pageChangeListener != null) {
                            log("After 3 seconds, there is unloaded data, enter the callback function");
                            pageChangeListener.onPageLoaded();
                        }
                        return true;
                    }
                    // If a completion or error already set pageChangeComplete, the timeout does
                    // nothing. Trace: the first send arms it; timeout 1 raises retryCount to 1 and
                    // resends, timeout 2 raises it to 2 and resends, timeout 3 reaches 3 and gives
                    // up, so at most three sends five seconds apart.
                    if (!pageChangeComplete) {
                        retryCount++;
                        if (retryCount >= 3) { //Three failed attempts, give up
                            // Giving up marks the change complete so isLoadComplete can turn true;
                            // no new timeout is armed.
                            pageChangeComplete = true;
                            log("Three seconds later, three failed to load, stop loading。。。");
                            if (pageChangeListener != null) {
                                pageChangeListener.onPageLoaded();
                            }
                        } else if (pageChangeData != null) {
                            log("Three seconds, the load is abnormal, try the " + (retryCount + 1) + " time load");
                            sendPageChange(pageChangeData);
                        }
                    }
                    break;
                case 2://The dp page has loaded
                    // History data is sent only once the page exists to run pageChange.
                    setVisibility(VISIBLE);
                    webViewLoaded = true;
                    if (historyData != null) {
                        log("--There is historical data---");
                        loadPageChangeData(historyData, false);
                    } else {
                        log("--No historical data---");
                    }
                    break;
            }

            return true;
        }
    };

    /**
     * Built during construction, so it uses the constructing thread's looper, normally the main
     * thread for a view.
     */
    private Handler handler = new Handler(handlerCallback);

    public DocWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebSettings();
    }

    public DocWebView(Context context) {
        super(context);
        initWebSettings();
    }

    /**
     * Set whether the view handles touch events
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * Marks the current page change as finished after a data load failure
     */
    public void onLoadDataError() {
        log("--loadDataError--");
        pageChangeComplete = true;
        if (dpListener != null) {
            dpListener.onLoadError();
        }
    }

    public void setOnDpCompleteListener(DocWebViewListener listener) {
        this.dpListener = listener;
    }

    /**
     * Set the document background color
     */
    public void setDocBackGroundColor(String backgroundColor) {
        this.docBackgroundColor = backgroundColor;
    }

    /**
     * Volatile because JsBridge callbacks write it from the JavaScript bridge thread while other
     * threads read it through isLoadComplete; the initializer sets false, then initWebSettings
     * sets true during construction.
     */
    private volatile boolean pageChangeComplete = false;
    /**
     * Timeout attempts for the current page change; reset by each new load and each completion.
     */
    private int retryCount;

    /**
     * Sends PPT animation data to the page
     */
    @Override
    public void setPPTDocBackground(final JSONObject data) {
        log("==Directly load ppt local animation==");
        setVisibility(VISIBLE);
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript("javascript:animationChange(" + data.toString() + ")", null);
            }
        });

        if (dpListener != null) {
            dpListener.onPageChangeStart();
        }
    }

    @Deprecated
    public void setPPTHistory(JSONObject object) {
        log("==Directly load ppt historical local animation==");
    }

    /**
     * Loads the document page with the given display mode
     */
    public void setDocBackground(final int mode) {
        super.post(new Runnable() {
            @Override
            public void run() {
                setVisibility(VISIBLE);
                loadUrl("https://image.docs.example/iclass/dp.html?displayMode=" + mode + "&t=100");
            }
        });
    }

    /**
     * Loads history page turning data, or keeps it until the page has loaded
     */
    public void setDocHistory(JSONObject data) {
        log("==setDocHistory Load webview history page turning data==");
        pageChangeComplete = false;
        if (!webViewLoaded) {
            log("==dp No successful loading, wait for page turning data。。。");
            historyData = data;
        } else {
            loadPageChangeData(data, false);
        }
    }

    /**
     * Touch events are ignored unless scrolling is allowed
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch unconsumed so it goes to the parent.
        if (!canScroll) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Set the listener called when a page change finishes or is given up
     */
    protected void setOnPageChangeListener(DocViewManager.PageLoadCallback mListener) {
        log("--setOnPageChangeListener--");
        this.pageChangeListener = mListener;
    }

    /**
     * Configure WebSettings
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void initWebSettings() {
        WebSettings webSetting = WebSettingsHelper.getSettings(this);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSavePassword(false);
        WebSettingsHelper.setAllowFileAccess(webSetting, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets a secure page load some insecure subresources; the mode exists only from API
            // 21.
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // No cache, so each load fetches the page again; text zoom 100 keeps the system font scale
        // from changing the page layout.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setSupportZoom(false);
        webSetting.setTextZoom(100);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }
        CookieManager.getInstance().setAcceptCookie(true);
        pageChangeComplete = true;
        // Exposes JsBridge to page scripts as window.android.
        addJavascriptInterface(new JsBridge(), "android");
    }

    /**
     * Whether the page and the current page change have both loaded
     */
    public boolean isLoadComplete() {
        // Both must hold: the page has loaded and no page change is in progress.
        return webViewLoaded && pageChangeComplete;
    }

    /**
     * Loads page turning data, resetting the retry count
     */
    public void loadPageChangeData(JSONObject data, boolean useRefresh) {
        log("--Load webview page turning data---");
        retryCount = 0;
        sendPageChange(data);
    }

    /**
     * Cancels any earlier timeout before arming a new one, so only one is pending; retryCount is
     * not reset here, which lets the retry loop count up.
     */
    private void sendPageChange(JSONObject data) {
        pageChangeData = data;
        pageChangeComplete = false;
        handler.removeMessages(1);
        log("-pageChangeData:" + data.toString());

        setVisibility(VISIBLE);

        handler.sendEmptyMessageDelayed(1, 5000);

        // evaluateJavascript is called directly, so callers must be on the view's UI thread.
        evaluateJavascript("javascript:pageChange(" + data.toString() + ")", null);

        if (dpListener != null) {
            dpListener.onPageChangeStart();
        }
    }

    /**
     * Called from JsBridge methods on the bridge thread; marks the change done, cancels the
     * timeout, applies the color and notifies the callback on that same thread.
     */
    private void finishPageChange(String color) {
        retryCount = 0;
        pageChangeComplete = true;
        log("isPageChangeComplete=======" + pageChangeComplete);
        //After the turn succeeds
        handler.removeMessages(1);
        setDocBackgroundColor(color);
        if (null != pageChangeListener) {
            pageChangeListener.onPageLoaded();
        }
    }

    /**
     * page turn data exception
     */
    private void onPageChangeError() {
        log("---pageChangeException--");
        if (dpListener != null) {
            dpListener.onLoadError();
        }
    }

    /**
     * evaluateJavascript must run on the main thread, so off-thread callers are posted there. The
     * color is inserted as given: #FFFFFF yields the CSS background-color:#FFFFFF; then a newline
     * and display:inline-block;.
     */
    private void setDocBackgroundColor(final String color) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript("javascript:window.setDocCss(\"background-color:" + color + ";\\n\" +\n" +
                    "\"display:inline-block;\")", null);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript("javascript:window.setDocCss(\"background-color:" + color + ";\\n\" +\n" +
                            "\"display:inline-block;\")", null);
                }
            });
        }
    }

    /**
     * Sets whether the current page change is complete
     */
    public void setPageChangeComplete(boolean p) {
        this.pageChangeComplete = p;
    }

    /**
     * Methods called from the page's JavaScript
     */
    class JsBridge {
        /**
         * The dp page has loaded
         */
        @JavascriptInterface
        public void dpLoadComplete() {
            log("-JavascriptInterface-dp Successfully loaded---");
            // Handed to the handler so the load handling in message 2 runs on the handler's
            // thread.
            handler.sendEmptyMessage(2);
        }

        @JavascriptInterface
        public void dpLoadError() {
            log("-JavascriptInterface-dpLoadError:");
            if (dpListener != null) {
                dpListener.onLoadError();
            }
        }

        /**
         * Image page loaded
         */
        @JavascriptInterface
        public void dpImageLoadComplete(int imageWidth, int imageHeight) {
            log("-JavascriptInterface-dpImageLoadComplete---");
            // The listener gets the image size first, then the page change is finished with the
            // document color.
            if (dpListener != null) {
                dpListener.onPartLoadComplete(imageWidth, imageHeight);
            }
            finishPageChange(docBackgroundColor);
        }

        /**
         * Image Data Exception
         */
        @JavascriptInterface
        public void dpImageLoadError(String error) {
            log("=JavascriptInterface=dpImageLoadError==");
            onPageChangeError();
            // The document color is still applied after the error is reported.
            setDocBackgroundColor(docBackgroundColor);
        }

        @JavascriptInterface
        public void dpwhiteBoardComplete(int imageWidth, int imageHeight) {
            log("=JavascriptInterface=dpwhiteBoardComplete==");
            // Finishes the change before passing the size, the reverse of dpImageLoadComplete's
            // order.
            finishPageChange(whiteBoardBackgroundColor);
            if (dpListener != null) {
                dpListener.onPartLoadComplete(imageWidth, imageHeight);
            }
        }

        @JavascriptInterface
        public void dpwhiteBoardError(String error) {
            log("=JavascriptInterface=dpwhiteBoardError==");
            onPageChangeError();
            setDocBackgroundColor(whiteBoardBackgroundColor);
        }

        /**
         * Animation finished
         */
        @JavascriptInterface
        public void dpAnimateComplete(Object obj) {
            log("-JavascriptInterface-Animation complete---");
        }

        /**
         * Animation components loaded
         */
        @JavascriptInterface
        public void dpAnimateLoadComplete(int imageWidth, int imageHeight) {
            log("-JavascriptInterface-Partial animation is loaded----");
            // Applies the color but does not finish the page change, so the timeout stays armed
            // until another completion arrives.
            if (dpListener != null) {
                dpListener.onPartLoadComplete(imageWidth, imageHeight);
            }
            setDocBackgroundColor(docBackgroundColor);
        }

        /**
         * PPT animation exception
         */
        @JavascriptInterface
        public void dpAnimateLoadError(String data) {
            log("-JavascriptInterface-dpAnimateLoadError:" + data);
        }

        @JavascriptInterface
        public void animationSliderChange(int pageIndex) {
            log("=JavascriptInterface=animationSliderChange==");
            // A slider change also counts as the end of the page change.
            if (dpListener != null) {
                dpListener.onSliderChange(pageIndex);
            }
            finishPageChange(docBackgroundColor);
        }
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the timeout and any queued load message, so retries and history loads do not run
        // after the view leaves the window.
        handler.removeCallbacksAndMessages(null);
        log("--handler.removeCallbacksAndMessages--");
        super.onDetachedFromWindow();
    }

    private void log(String str) {
        Logger.info("DocWebView", str);
    }

    public interface DocWebViewListener {
        /**
         * Fires on every send, retries included, so it can fire several times for one page.
         */
        void onPageChangeStart();

        void onSliderChange(int index);

        void onLoadError();

        void onPartLoadComplete(int width, int height);
    }

}
