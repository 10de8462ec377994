// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): what a refresh layout offers its header and footer.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();

    /**
     * Paints the background behind the given header or footer in the given colour.
     */
    RefreshKernel requestDrawBackgroundFor(RefreshInternal internal, int backgroundColor);
}
