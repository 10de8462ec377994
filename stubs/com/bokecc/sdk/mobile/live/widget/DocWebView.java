package com.bokecc.sdk.mobile.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Stand-in for the live SDK's replay document view (not served): a WebView whose page draws the
 * strokes it is handed. It keeps the draw arrays it was given since the last clear and passes each
 * to the page's script.
 */
public class DocWebView extends WebView {

    private final StringBuilder historyDraws = new StringBuilder();
    private int historyCount;

    public DocWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public DocWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Hands a JSON array of draws to the page.
     */
    public void cacheHistoryDraws(final String drawArray) {
        synchronized (historyDraws) {
            historyDraws.append(drawArray).append('\n');
            historyCount++;
        }
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript("javascript:cacheHistoryDraws(" + JSONObject.quote(drawArray) + ")", null);
            }
        });
    }

    /**
     * Clears the drawn strokes, before the draws are pushed again from an earlier position.
     */
    public void clearDrawInfo2() {
        synchronized (historyDraws) {
            historyDraws.setLength(0);
            historyCount = 0;
        }
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript("javascript:clearDrawInfo()", null);
            }
        });
    }

    public int getHistoryDrawCount() {
        synchronized (historyDraws) {
            return historyCount;
        }
    }
}
