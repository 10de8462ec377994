/*
 * Adds pull-down-to-refresh to a ListView: a header view is added as the first list row and grows
 * while the finger drags down at the top of the list. onTouchEvent passes drag distances to
 * updateHeaderHeight. On release it may start a refresh (state 2, calls the OnRefreshListener),
 * then resetHeader animates the header height through the Scroller, and computeScroll applies each
 * frame. The view registers itself as ListView's scroll listener and forwards every event to the
 * listener callers set. Callers must call stopRefresh after loading to clear the refreshing flag
 * and collapse the header.
 */
package com.torvofen.app.view.stickylistheaders.xListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.torvofen.app.R;

public class XStickHeaderListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * implements this interface to get scroll notification refer to
	 * {@link android.widget.AbsListView#setOnScrollListener(android.widget.AbsListView.OnScrollListener)}.
	 * <p/>
	 * <br/>
	 * this interface add onXScrolling() method.
	 */
	public interface OnXScrollListener extends AbsListView.OnScrollListener {
		/**
		 * Called on each header-height change during a drag and on each animation frame of the
		 * header, in addition to the normal scroll callbacks.
		 */
		public abstract void onXScrolling(View view);
	}

	/**
	 * -1 means no touch has been seen yet; onTouchEvent then seeds it from the first event it
	 * gets, so a MOVE without a prior DOWN gives a zero delta instead of a jump.
	 */
	private float lastTouchY = -1;
	private int headerScrollMode;

	private Scroller scroller;
	private AbsListView.OnScrollListener scrollListener;
	private OnRefreshListener refreshListener;

	private XStickHeaderListViewHeader header;
	private RelativeLayout headerContent;
	private TextView headerTimeView;
	/**
	 * Stays 0 until the first global layout measures the header content; it is the pull distance
	 * past which a release starts a refresh.
	 */
	private int headerContentHeight;

	private boolean pullRefreshEnabled = true;
	private boolean refreshing = false;
	private boolean adapterSet = false;

	public XStickHeaderListView(Context context) {
		super(context);
		initView(context);
	}

	public XStickHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public XStickHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());

		// XStickHeaderListView need the scroll event, and it will dispatch the
		// event to user's listener (as a proxy).
		super.setOnScrollListener(this);

		header = new XStickHeaderListViewHeader(context);
		headerContent = (RelativeLayout) header.findViewById(R.id.xlistview_header_content);
		headerTimeView = (TextView) header.findViewById(R.id.xlistview_header_time);
		addHeaderView(header);

		header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
            @Override
			public void onGlobalLayout() {
				headerContentHeight = headerContent.getHeight();
                // Removed after the first call so the height is read once, not on every layout
                // pass.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
	}

	private void notifyXScrolling() {
		if (this.scrollListener instanceof OnXScrollListener) {
			final OnXScrollListener l = (OnXScrollListener) scrollListener;
			l.onXScrolling(this);
		}
	}

	/**
	 * Animates the header to height 0 when idle, or to headerContentHeight while refreshing so the
	 * loading row stays visible. For example, refreshing with 200 visible and 120 content scrolls
	 * by -80 over 400 ms. Nothing moves when the header is already hidden, or when it is
	 * refreshing and already at or below the content height.
	 */
	private void resetHeader() {
		int visibleHeight = header.getVisiableHeight();
		if (visibleHeight == 0) {
			return;
		}
		if (refreshing && visibleHeight <= headerContentHeight) {
			return;
		}
		int finalHeight = 0;
		if (refreshing && visibleHeight > headerContentHeight) {
			finalHeight = headerContentHeight;
		}
		headerScrollMode = 0;
		scroller.startScroll(0, visibleHeight, 0, finalHeight - visibleHeight, 400);
		invalidate();
	}

	private void updateHeaderHeight(float delta) {
		header.setVisiableHeight((int) delta + header.getVisiableHeight());
		if (pullRefreshEnabled && !refreshing) {
			// 1: ready to refresh, 0: normal
			if (header.getVisiableHeight() > headerContentHeight) {
				header.setState(1);
			} else {
				header.setState(0);
			}
		}
		// Keeps the list pinned to its first row while the header grows, so the drag resizes the
		// header instead of scrolling items.
		setSelection(0);
	}

	@Override
	public void computeScroll() {
		// Runs resetHeader's animation: each frame copies the Scroller's current Y into the header
		// height, and postInvalidate asks for another frame until the scroll ends.
		if (scroller.computeScrollOffset()) {
			if (headerScrollMode == 0) {
				header.setVisiableHeight(scroller.getCurrY());
			}
			postInvalidate();
			notifyXScrolling();
		}
		super.computeScroll();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastTouchY == -1) {
			lastTouchY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastTouchY;
			lastTouchY = ev.getRawY();
			if (getFirstVisiblePosition() == 0
					&& (header.getVisiableHeight() > 0 || deltaY > 0 )) {
				// Dividing by 1.8 adds drag resistance: a 90 px finger move grows the header by 50
				// px. Upward moves only shrink it while part of it is still visible.
				updateHeaderHeight(deltaY / 1.8f);
				notifyXScrolling();
			}
			break;
		// UP, CANCEL and any other action end the gesture and reset the sentinel. If the header
		// was pulled past the content height at the top of the list, a refresh starts before the
		// header is animated back.
		default:
			lastTouchY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (pullRefreshEnabled && header.getVisiableHeight() > headerContentHeight) {
					refreshing = true;
					// 2: refreshing
					header.setState(2);
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				}
				resetHeader();
			} 
			break;
		}
		// The event still reaches ListView so normal scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		scrollListener = l;
	}

	/**
	 * enable or disable pull down refresh feature.
	 * 
	 * @param enabled true 能刷新
	 */
	public void setPullRefreshEnable(boolean enabled) {
		pullRefreshEnabled = enabled;
		if (!pullRefreshEnabled) {
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * set last refresh time
	 * 
	 * @param time
	 */
	public void setRefreshTime(String time) {
		headerTimeView.setText(time);
	}

	/**
	 * Ends the refresh that a pull started, once the screen has its data, and hides the header.
	 */
	public void stopRefresh() {
		// Does nothing unless a pull started a refresh, so extra calls leave the header alone.
		if (refreshing) {
			refreshing = false;
			// 0: normal
			header.setState(0);
			resetHeader();
		}
	}

	public void setXListViewListener(OnRefreshListener l) {
		refreshListener = l;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
        if (!adapterSet) {
            adapterSet = true;
        }
		super.setAdapter(adapter);
	}

}
