/*
 * Tells a listener that the web page has loaded, detected from onDraw. While loadFinished is
 * false, each draw sets it to whether the content height is positive and calls the listener.
 */
package com.evdanix.duiba.luntan.topicdetail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class LoadFinishedListennerWebView extends ScrollListennerWebView {

    private OnLoadFinishListener onLoadFinishListener;

    private boolean loadFinished = false;

    public LoadFinishedListennerWebView(Context context) {
        super(context);
    }

    public LoadFinishedListennerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadFinishedListennerWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The listener runs on every draw until the content height is first positive, including
        // that draw, so it can fire several times; after that the check is skipped. A listener set
        // later than that draw is never called.
        if (!loadFinished) {
            loadFinished = getContentHeight() > 0;
            if (onLoadFinishListener != null) {
                onLoadFinishListener.onLoadFinish();
            }
        }
    }

    public interface OnLoadFinishListener {
        void onLoadFinish();
    }

    public void setOnLoadFinishListener(OnLoadFinishListener onLoadFinishListener) {
        this.onLoadFinishListener = onLoadFinishListener;
    }
}
