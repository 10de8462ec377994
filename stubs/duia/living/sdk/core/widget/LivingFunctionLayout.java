package duia.living.sdk.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the live SDK's function layout (not served): the layer a function panel (share,
 * ratio, ...) is shown in; hiding it clears the panel.
 */
public class LivingFunctionLayout extends FrameLayout {

    public LivingFunctionLayout(Context context) {
        super(context);
    }

    public LivingFunctionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hideFunctionLayout() {
        removeAllViews();
        setVisibility(View.GONE);
    }
}
