/*
 * A ViewPager that ignores scrollTo while scrolling is turned off, which holds the pages still.
 */
package com.evdanix.video.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 完全控制viewPager的滑动状况
 */

public class ScrollMyViewPager extends ViewPager {
    private boolean isCanScroll = true;

    public ScrollMyViewPager(Context context) {
        super(context);
    }

    public ScrollMyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Position changes made through scrollTo are dropped while the flag is false; it starts as
     * true.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (isCanScroll) {
            super.scrollTo(x, y);
        }
    }

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }
}
