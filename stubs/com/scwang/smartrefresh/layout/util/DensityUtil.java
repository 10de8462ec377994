// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): dp to pixels.
package com.scwang.smartrefresh.layout.util;

import android.content.Context;

public class DensityUtil {

    public DensityUtil() {
    }

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
