package com.bokecc.ccdocview;

import android.content.Context;

/**
 * Size conversions for the document views.
 */
public class ViewUtils {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
