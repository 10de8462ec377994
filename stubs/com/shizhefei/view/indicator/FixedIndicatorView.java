// Stand-in for shizhefei ViewPagerIndicator (com.shizhefei.view.indicator): tabs that share the width of
// the view equally; a click on a tab selects it (when items are clickable), and the scroll bar sits
// under the selected tab.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public class FixedIndicatorView extends LinearLayout implements Indicator {

    private IndicatorAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private OnTransitionListener onTransitionListener;
    private ScrollBar scrollBar;
    private boolean itemClickable = true;
    private int selectedItem = -1;

    public FixedIndicatorView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            FrameLayout tab = new FrameLayout(getContext());
            View view = adapter.getView(i, null, tab);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            tab.addView(view, params);
            tab.setOnClickListener(v -> {
                if (itemClickable) {
                    setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        int select = selectedItem < 0 ? 0 : Math.min(selectedItem, adapter.getCount() - 1);
        selectedItem = -1;
        if (adapter.getCount() > 0) {
            setCurrentItem(select);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        if (adapter == null || item < 0 || item >= adapter.getCount() || item == selectedItem) {
            return;
        }
        int pre = selectedItem;
        selectedItem = item;
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) getChildAt(i);
            View tabView = tab.getChildAt(0);
            tab.setSelected(i == item);
            if (onTransitionListener != null && tabView != null) {
                // Only 1 or 0 reaches the listener in this stub, so tab colours switch at once. In
                // the library the percent runs between them while a page is swiped, so the colours
                // blend.
                onTransitionListener.onTransition(tabView, i, i == item ? 1 : 0);
            }
            placeScrollBar(tab, i == item);
        }
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(getChildAt(item), item, pre);
        }
    }

    /**
     * In this stub the bar's view becomes a child of the selected tab and jumps there on each
     * selection. The library's FixedIndicatorView draws the bar itself and slides it between tabs
     * as the page moves.
     */
    private void placeScrollBar(ViewGroup tab, boolean selected) {
        if (scrollBar == null) {
            return;
        }
        View bar = scrollBar.getSlideView();
        if (!selected) {
            if (bar.getParent() == tab) {
                tab.removeView(bar);
            }
            return;
        }
        if (bar.getParent() != null) {
            ((ViewGroup) bar.getParent()).removeView(bar);
        }
        int gravity = scrollBar.getGravity() == ScrollBar.Gravity.TOP || scrollBar.getGravity() == ScrollBar.Gravity.TOP_FLOAT
                ? Gravity.TOP | Gravity.CENTER_HORIZONTAL
                : scrollBar.getGravity() == ScrollBar.Gravity.BOTTOM || scrollBar.getGravity() == ScrollBar.Gravity.BOTTOM_FLOAT
                ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : Gravity.CENTER;
        int width = scrollBar.getWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        int height = scrollBar.getHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        tab.addView(bar, new FrameLayout.LayoutParams(width, height, gravity));
    }

    @Override
    public int getCurrentItem() {
        return selectedItem;
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        this.onTransitionListener = listener;
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        if (selectedItem >= 0 && selectedItem < getChildCount()) {
            placeScrollBar((ViewGroup) getChildAt(selectedItem), true);
        }
    }

    @Override
    public void setItemClickable(boolean clickable) {
        this.itemClickable = clickable;
    }
}
