/*
 * A scroll-listening web view whose touch handling can be switched off with setmIsBanTouchScreen
 * and read back with isBanTouchScreen.
 */
package com.evdanix.duiba.luntan.topicdetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TopicDetailWebView extends ScrollListennerWebView {
    private boolean banTouchScreen=false;
    public TopicDetailWebView(Context context){
        super(context);
    }

    public boolean isBanTouchScreen() {
        return banTouchScreen;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false reports the event as unhandled, so the page does not scroll or react and
        // the event goes back to the parent views.
        if (banTouchScreen)
            return false;
        return super.onTouchEvent(event);
    }

    public TopicDetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicDetailWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public void setmIsBanTouchScreen(boolean banTouchScreen) {
        this.banTouchScreen = banTouchScreen;
    }
}
