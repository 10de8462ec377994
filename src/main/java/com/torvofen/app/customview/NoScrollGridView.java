/*
 * Grid view that measures to its full content height, so all items are laid out and a surrounding
 * scroll container does the scrolling.
 */
package com.torvofen.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 自定义无需滑动，采用gridview布局
 */

public class NoScrollGridView extends GridView{
    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //重写onMeasure方法，高度以AT_MOST模式传入int最大值的1/4，使其展开全部内容
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The added 50 goes into the size bits and leaves the AT_MOST mode, so it only raises the
        // limit.
        super.onMeasure(widthMeasureSpec, expandSpec + 50);
    }
}
