/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), which no
 * registry here serves. Built on androidx SwipeRefreshLayout: pulling down refreshes; scrolling
 * the content to its end (a RecyclerView or any view that can no longer scroll down) loads more.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadingMore;
    private boolean noMoreData;
    private boolean loadMoreEnabled = true;
    private boolean autoLoadMore = true;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(() -> {
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            } else {
                setRefreshing(false);
            }
        });
    }

    @Override
    public RefreshLayout setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    /**
     * The refresh listener as a Kotlin lambda (SmartRefreshLayout 1.x has no SwipeRefreshLayout
     * base, so a lambda there can only mean its own listener).
     */
    public RefreshLayout setOnRefreshListener(kotlin.jvm.functions.Function1<? super RefreshLayout, kotlin.Unit> listener) {
        refreshListener = listener::invoke;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        setRefreshing(false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loadingMore = false;
        return this;
    }

    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> setRefreshing(false), delayed);
        return this;
    }

    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh();
    }

    /** Refreshing while the pull-down spinner shows, Loading while more is loading, else None. */
    public com.scwang.smartrefresh.layout.constant.RefreshState getState() {
        if (isRefreshing()) {
            return com.scwang.smartrefresh.layout.constant.RefreshState.Refreshing;
        }
        return loadingMore ? com.scwang.smartrefresh.layout.constant.RefreshState.Loading
                : com.scwang.smartrefresh.layout.constant.RefreshState.None;
    }

    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(() -> loadingMore = false, delayed);
        return this;
    }

    /** Shows the refreshing state and tells the refresh listener, as a pull down does. */
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    public boolean autoRefresh(int delayed) {
        postDelayed(() -> {
            setRefreshing(true);
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            } else {
                setRefreshing(false);
            }
        }, delayed);
        return true;
    }

    /** Tells the load-more listener, as scrolling to the end does. */
    public boolean autoLoadMore() {
        boolean willLoad = loadMoreListener != null && loadMoreEnabled && !loadingMore && !isRefreshing() && !noMoreData;
        loadMore();
        return willLoad;
    }

    /** With no more data, scrolling to the end loads nothing more. */
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    /** With load-more disabled, reaching the end loads nothing more. */
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        this.loadMoreEnabled = enabled;
        return this;
    }

    /** Without auto load-more, a fling that reaches the end loads nothing; only a drag there does. */
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        this.autoLoadMore = enabled;
        return this;
    }

    /** The content here never moves past its ends, so there is no over-scroll drag to switch off. */
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        setEnabled(enabled);
        return this;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)
                            && (autoLoadMore || recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING)) {
                        loadMore();
                    }
                }
            });
        }
    }

    private void loadMore() {
        if (loadMoreListener != null && loadMoreEnabled && !loadingMore && !isRefreshing() && !noMoreData) {
            loadingMore = true;
            loadMoreListener.onLoadMore(this);
        }
    }
}
