package duia.living.sdk.core.view.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the live SDK's player control view (not served): a layer over the player that
 * passes the viewer's choices to its action callback and shows one function panel (ratio, speed,
 * ...) at a time.
 */
public class ControlView extends FrameLayout {

    /**
     * What the control view asks of the player.
     */
    public interface ActionCallBack {
        /** 1 fits the picture, 2 stretches it, 3 fills the screen */
        void onRatio(int ratio);
    }

    private ActionCallBack actionCallBack;
    private View functionLayout;

    public ControlView(Context context) {
        super(context);
    }

    public ControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActionCallBack(ActionCallBack actionCallBack) {
        this.actionCallBack = actionCallBack;
    }

    public ActionCallBack getActionCallBack() {
        return actionCallBack;
    }

    /**
     * Shows a function panel in place of the one showing.
     */
    public void showFunctionLayout(View layout) {
        hideFunctionLayout();
        functionLayout = layout;
        addView(layout);
    }

    public void hideFunctionLayout() {
        if (functionLayout != null) {
            removeView(functionLayout);
            functionLayout = null;
        }
    }

    /**
     * The view the controls are laid out in; its context is the player's activity.
     */
    public View getControlRootView() {
        return this;
    }
}
