/*
 * Scroll view that takes a gesture from its children as soon as the finger has moved vertically
 * more than the system touch slop since the down event. All other interception decisions, and the
 * scroll callbacks, are left to ScrollView.
 */
package com.torvofen.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 自定义scrollview
 */

public class KJSScrollView extends ScrollView {

    private OnScrollChangedListener scrollListener;
    private int touchSlop;
    private int downX;
    private int downY;

    public KJSScrollView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();//获取onTouch事件的最小滑动单位
    }

    public KJSScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();//获取onTouch事件的最小滑动单位
    }

    public KJSScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();//获取onTouch事件的最小滑动单位
    }

    public void setOnScrollChangedListener(OnScrollChangedListener scrollChangedListener) {
        this.scrollListener = scrollChangedListener;
    }

    /**
     * 事件拦截函数：纵向滑动距离超过最小滑动单位时拦截事件，其余情况交由父类处理
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down event also reaches super below, which ScrollView needs in order to set
                // up its own drag tracking.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates keep the distance independent of this view's scrolling.
                // For example, with a slop of 16 px, a move from y 500 to 517 is intercepted but a
                // move to 516 is not.
                int moveY = (int) ev.getRawY();
                if (Math.abs(moveY - downY) > touchSlop) {//纵向滑动距离大于touch最小单位，则拦截事件
                    // Returning true sends the children a cancel and routes the rest of the
                    // gesture to onTouchEvent.
                    return true;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }


    /**
     * 滚动监听接口
     */
    public interface OnScrollChangedListener {
    }
}
