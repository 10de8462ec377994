package com.evdanix.duiba.luntan.topicdetail.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * A (Tencent X5) WebView that reports each scroll of its content to the ScrollListener set on it,
 * and tells it when the content has been scrolled to its top or to its end.
 */
public class ScrollListennerWebView extends WebView {

    private ScrollListener scrollListener;

    public ScrollListennerWebView(Context context) {
        super(context);
    }

    public ScrollListennerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListennerWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollChangeListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Whether the content is taller than the view, i.e. there is something to scroll.
     */
    public boolean isScrollable() {
        return getContentHeight() * getScale() > getHeight();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
            if (getContentHeight() * getScale() - (getHeight() + t) <= 1) {
                scrollListener.onPageEnd(l, t, oldl, oldt);
            } else if (t == 0) {
                scrollListener.onPageTop(l, t, oldl, oldt);
            }
        }
    }

    public interface ScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);

        /** The content has been scrolled to its end. */
        void onPageEnd(int l, int t, int oldl, int oldt);

        /** The content has been scrolled back to its top. */
        void onPageTop(int l, int t, int oldl, int oldt);
    }
}
