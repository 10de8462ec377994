package transition;

import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;

/**
 * Colours a tab's text: the select colour on the selected tab, the other colour elsewhere.
 */
public class ColorTransitionListener implements Indicator.OnTransitionListener {
    private int selectColor;
    private int unselectColor;

    public ColorTransitionListener setColors(int selectColor, int unselectColor) {
        this.selectColor = selectColor;
        this.unselectColor = unselectColor;
        return this;
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(selectPercent >= 0.5f ? selectColor : unselectColor);
        }
    }
}
