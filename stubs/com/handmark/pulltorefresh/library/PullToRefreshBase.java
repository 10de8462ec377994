package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for Android-PullToRefresh's PullToRefreshBase (not served): a layout around the
 * refreshable view that is either refreshing or not; onRefreshComplete ends a refresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    private boolean refreshing;

    public PullToRefreshBase(Context context) {
        super(context);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void setRefreshing() {
        refreshing = true;
    }

    public final void onRefreshComplete() {
        refreshing = false;
    }
}
