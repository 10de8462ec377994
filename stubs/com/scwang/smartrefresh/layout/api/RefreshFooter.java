// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the footer shown while pulling up to load more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /**
     * Returns whether the footer shows the no-more-data state itself.
     */
    boolean setNoMoreData(boolean noMoreData);
}
