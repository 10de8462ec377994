package duia.living.sdk.core.view.control.living;

import android.content.Context;
import android.util.AttributeSet;

import duia.living.sdk.core.view.control.ControlView;

/**
 * Stand-in for the live SDK's control view of a live room (not served); the replay one is
 * RecordControlView.
 */
public class LivingControlView extends ControlView {

    public LivingControlView(Context context) {
        super(context);
    }

    public LivingControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
