package com.evdanix.video.ijk;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The landscape course player view. The statistics step set here is shared by every instance.
 */
public class LandIjkVideoView extends IjkVideoView {

    /** Which step of the class-video statistics the landscape player reports. */
    private static int tongjiStep;

    public LandIjkVideoView(Context context) {
        super(context);
    }

    public LandIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setTongjiStep(int step) {
        tongjiStep = step;
    }

    public static int getTongjiStep() {
        return tongjiStep;
    }
}
