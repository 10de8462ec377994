package util;

import android.content.Context;

public class DensityUtil2 {

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
