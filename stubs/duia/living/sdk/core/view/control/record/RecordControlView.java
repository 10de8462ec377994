package duia.living.sdk.core.view.control.record;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import duia.living.sdk.core.view.control.ControlView;

/**
 * Stand-in for the live SDK's replay control view (not served): the control view with the button
 * that shows the replay speed.
 */
public class RecordControlView extends ControlView {

    private final ImageView beisuView;

    public RecordControlView(Context context) {
        super(context);
        beisuView = new ImageView(context);
        addView(beisuView);
    }

    public RecordControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        beisuView = new ImageView(context);
        addView(beisuView);
    }

    public ImageView getBeisuView() {
        return beisuView;
    }
}
