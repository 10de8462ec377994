/*
 * View pager whose swipe paging is off until setScanScroll(true); pages can still be changed with
 * setCurrentItem.
 */
package com.torvofen.app.customview;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止滑动的ViewPager，通过setScanScroll控制是否响应触摸滑动
 */

public class UnSlideViewPager extends ViewPager {

    private boolean scanScroll = false;

    public UnSlideViewPager(Context context) {
        super(context);
    }

    public UnSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev){
        // With scanScroll false, the && skips ViewPager entirely, so it neither tracks drags nor
        // intercepts them and touches stay with the pages' own views. onInterceptTouchEvent below
        // does the same for interception.
        return scanScroll && super.onTouchEvent(ev);

    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev){
        return scanScroll && super.onInterceptTouchEvent(ev);

    }
}
