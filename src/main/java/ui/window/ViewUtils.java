/*
 * Tests whether a screen coordinate lies inside a view's on-screen rectangle, using its measured
 * size.
 */
package ui.window;

import android.view.View;

public class ViewUtils {
    public static boolean isPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        int[] relativePosition = new int[2];
        view.getLocationOnScreen(relativePosition);
        int left = relativePosition[0];
        int top = relativePosition[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();

        // Edges count as inside: a view at left 100 with width 50 accepts x from 100 to 150
        // inclusive.
        if (y < top || y > bottom || x < left || x > right) {
            return false;
        }
        return true;
    }
}
