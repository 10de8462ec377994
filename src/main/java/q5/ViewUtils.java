/*
 * Static helpers for tip boxes; createShapeDrawable relies on isNotEmpty to leave the fill or
 * stroke unset when its color is null or "".
 */
package q5;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * 提示框用到的小工具：判空、dp 转 px、按颜色值（不带 #）生成圆角背景
 */
public class ViewUtils {

    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px rather than 27.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * @param radius      圆角，px
     * @param strokeWidth 边框宽度，px
     * @param strokeColor 边框颜色，如 "FF6600"；空时不设
     * @param fillColor   填充颜色，如 "FF6600"；空时不设
     * @param alpha       0-255
     */
    public static GradientDrawable createShapeDrawable(int radius, int strokeWidth, String strokeColor, String fillColor, int alpha) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        if (isNotEmpty(fillColor)) {
            // Color.parseColor throws IllegalArgumentException unless the text after the prepended
            // "#" is 6 or 8 hex digits.
            drawable.setColor(Color.parseColor("#" + fillColor));
        }
        if (isNotEmpty(strokeColor)) {
            drawable.setStroke(strokeWidth, Color.parseColor("#" + strokeColor));
        }
        // The alpha applies to the whole drawable, fill and stroke together.
        drawable.setAlpha(alpha);
        return drawable;
    }
}
