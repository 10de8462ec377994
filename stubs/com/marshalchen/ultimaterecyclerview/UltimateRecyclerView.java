/*
 * The data observer and the scroll listener both read the adapter field, so setAdapter moves the
 * observer from the old adapter to the new one and then rechecks the empty view.
 */
package com.marshalchen.ultimaterecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for UltimateRecyclerView (com.marshalchen.ultimaterecyclerview, built on the old support
 * library, so not usable here): a FrameLayout holding a RecyclerView, with an empty view that shows
 * while the adapter has no items, and a load-more callback when the list is scrolled to its last
 * item. Only the members the app calls.
 */
public class UltimateRecyclerView extends FrameLayout {

    public static final int EMPTY_CLEAR_ALL = 0;

    /** Told when the list reaches its last item while load more is on. */
    public interface OnLoadMoreListener {
        void loadMore(int itemsCount, int maxLastVisiblePosition);
    }

    public final RecyclerView mRecyclerView;
    private View emptyView;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreEnabled;
    private RecyclerView.Adapter<?> adapter;

    private final RecyclerView.AdapterDataObserver emptyObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public UltimateRecyclerView(Context context) {
        this(context, null);
    }

    public UltimateRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UltimateRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!loadMoreEnabled || onLoadMoreListener == null || adapter == null || dy <= 0) {
                    return;
                }
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                if (lm instanceof LinearLayoutManager) {
                    int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
                    int count = adapter.getItemCount();
                    if (count > 0 && last >= count - 1) {
                        onLoadMoreListener.loadMore(count, last);
                    }
                }
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        mRecyclerView.setHasFixedSize(hasFixedSize);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(emptyObserver);
        }
        this.adapter = adapter;
        mRecyclerView.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        updateEmptyView();
    }

    /** The layout shown instead of the list while the adapter has no items. */
    public void setEmptyView(int emptyResourceId, int emptyViewPolicy) {
        if (emptyView != null) {
            removeView(emptyView);
        }
        emptyView = LayoutInflater.from(getContext()).inflate(emptyResourceId, this, false);
        addView(emptyView);
        updateEmptyView();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        loadMoreEnabled = true;
    }

    public void reenableLoadmore() {
        loadMoreEnabled = true;
    }

    public void disableLoadmore() {
        loadMoreEnabled = false;
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            boolean empty = adapter == null || adapter.getItemCount() == 0;
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }
}
