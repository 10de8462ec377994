/*
 * FrameLayout that switches between its content children and two state views added on first use: a
 * centered ProgressBar for loading and a full-size TextView for empty and error messages. Every
 * show method first creates the state views if needed. It then hides or shows all other children
 * as a group and sets the two state views' visibility, so exactly one state is visible after each
 * call.
 */
package com.evdanix.tool_core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdanix.tool_core.R;

/**
 * 带加载状态的 FrameLayout: 布局里的子 View 是内容; showLoading, showEmpty, showError 时隐藏内容,
 * 显示对应的状态 View; showContent 时恢复内容
 */
public class ProgressFrameLayout extends FrameLayout {

    /**
     * Null until the first show call; this one null check covers both state views, since they are
     * created together.
     */
    private ProgressBar loadingView;
    private TextView stateTextView;

    public ProgressFrameLayout(Context context) {
        super(context);
    }

    public ProgressFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showLoading() {
        ensureStateViews();
        setContentVisible(false);
        // The progress bar keeps its default indeterminate spinner; no progress value is ever set.
        loadingView.setVisibility(VISIBLE);
        stateTextView.setVisibility(GONE);
    }

    public void showContent() {
        ensureStateViews();
        setContentVisible(true);
        loadingView.setVisibility(GONE);
        stateTextView.setVisibility(GONE);
    }

    public void showEmpty(String message) {
        ensureStateViews();
        setContentVisible(false);
        loadingView.setVisibility(GONE);
        stateTextView.setText(message);
        // Clears any retry listener left by showError. setOnClickListener turns clickable on even
        // for null, so clickable is reset on the next line.
        stateTextView.setOnClickListener(null);
        stateTextView.setClickable(false);
        stateTextView.setVisibility(VISIBLE);
    }

    /**
     * @param retryListener 点击错误提示时调用
     */
    public void showError(View.OnClickListener retryListener) {
        ensureStateViews();
        setContentVisible(false);
        loadingView.setVisibility(GONE);
        stateTextView.setText(R.string.tool_core_load_error);
        // Even a null retryListener leaves the text clickable, because setOnClickListener turns
        // clickable on.
        stateTextView.setOnClickListener(retryListener);
        stateTextView.setVisibility(VISIBLE);
    }

    private void ensureStateViews() {
        if (loadingView != null) {
            return;
        }
        // Added after the layout's own children, so they draw on top, and setContentVisible tells
        // them apart by reference.
        loadingView = new ProgressBar(getContext());
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        stateTextView = new TextView(getContext());
        stateTextView.setGravity(Gravity.CENTER);
        stateTextView.setVisibility(GONE);
        // MATCH_PARENT with centered gravity puts the message in the middle and makes the whole
        // area the tap target in the error state.
        addView(stateTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void setContentVisible(boolean visible) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != loadingView && child != stateTextView) {
                // GONE children take no space. showContent makes every content child VISIBLE, so a
                // child that was hidden before showLoading is visible afterwards.
                child.setVisibility(visible ? VISIBLE : GONE);
            }
        }
    }
}
