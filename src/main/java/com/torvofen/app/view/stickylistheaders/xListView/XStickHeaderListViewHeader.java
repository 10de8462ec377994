/*
 * The header's visible height is the layout height of the inflated container, which starts at 0;
 * the list sets it as the finger pulls. Bottom gravity keeps the content pinned to the lower edge,
 * so it is revealed from the bottom up. setState changes the hint text only when the state
 * changes.
 */
package com.torvofen.app.view.stickylistheaders.xListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvofen.app.R;

/**
 * The pull-down header of XStickHeaderListView. Its visible height follows the finger; the state
 * (0 normal, 1 ready to refresh, 2 refreshing) sets the hint text.
 */
public class XStickHeaderListViewHeader extends LinearLayout {

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	private LinearLayout container;
	private TextView hintView;
	private int state = STATE_NORMAL;

	public XStickHeaderListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public XStickHeaderListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// The header starts with a visible height of 0.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		// Inflated without a parent; it takes the zero-height params when it is added below.
		container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(container, lp);
		setGravity(Gravity.BOTTOM);
		hintView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
	}

	public void setState(int state) {
		// For the same state, return at once and leave the hint as it is.
		if (state == this.state) return;
		switch (state) {
			case STATE_NORMAL:
				hintView.setText(R.string.xlistview_header_hint_normal);
				break;
			case STATE_READY:
				hintView.setText(R.string.xlistview_header_hint_ready);
				break;
			case STATE_REFRESHING:
				hintView.setText(R.string.xlistview_header_hint_loading);
				break;
			// An unknown state leaves the text unchanged but is still stored.
			default:
		}
		this.state = state;
	}

	public void setVisiableHeight(int height) {
		// Negative heights become 0, e.g. -30 gives 0.
		if (height < 0)
			height = 0;
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Reads back the height last set, 0 before any pull.
		return container.getLayoutParams().height;
	}
}
