// Stand-in for baoyz SwipeMenuListView (com.baoyz.swipemenulistview): fills the swipe menu of a row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
