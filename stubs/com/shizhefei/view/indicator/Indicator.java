// Stand-in for shizhefei ViewPagerIndicator (com.shizhefei.view.indicator): a row of tabs, one per page,
// with a selected tab; the transition listener colours each tab as the selection moves.
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public interface Indicator {

    void setAdapter(IndicatorAdapter adapter);

    void setCurrentItem(int item);

    int getCurrentItem();

    void setOnItemSelectListener(OnItemSelectedListener listener);

    void setOnTransitionListener(OnTransitionListener listener);

    void setScrollBar(ScrollBar scrollBar);

    void setItemClickable(boolean clickable);

    abstract class IndicatorAdapter {
        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);
    }

    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    interface OnTransitionListener {
        /**
         * selectPercent is 1 for the selected tab and 0 for the others.
         */
        void onTransition(View view, int position, float selectPercent);
    }

}
