/*
 * Sliding pane layout that lets horizontally scrollable children, such as pagers, keep swipes that
 * would otherwise open the pane. It records where the finger went down. On each move it hands the
 * superclass a cancelled copy of the event when the press started beyond the edge slop, the pane
 * is closed, and a child under the finger can scroll by the horizontal shift.
 */
package com.evdanix.duiba.duiabang_core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

public class PagerEnabledSlidingPaneLayout extends SlidingPaneLayout {

    private float touchSlop;
    private float downX;

    public PagerEnabledSlidingPaneLayout(Context context) {
        this(context, null);
    }

    public PagerEnabledSlidingPaneLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerEnabledSlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Width in pixels of the strip at the view's left side where a press still goes to the
        // pane; taken from the system edge slop.
        touchSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();

                // For example, a press at x=200 that moves to x=150 gives a shift of -50, and
                // canScroll then looks for a child at (150, y) that can scroll by that amount.
                float shiftX = x - downX;

                // 手指起点离开边缘且内部子视图可横向滚动时，取消本次拦截
                if (downX>touchSlop&&!isOpen()&&canScroll(this,false,Math.round(shiftX), Math.round(x), Math.round(y))){
                    // The copy is recycled right after use, and the original event is not
                    // modified.
                    MotionEvent ret = MotionEvent.obtain(event);
                    ret.setAction(MotionEvent.ACTION_CANCEL);
                    boolean intercepted = super.onInterceptTouchEvent(ret);
                    ret.recycle();
                    return intercepted;
                }
        }

        return super.onInterceptTouchEvent(event);
    }

}
