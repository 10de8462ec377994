package com.evdanix.living_sdk.living.ui.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The controls laid over the live player. What they can do depends on the room's kind, given as a
 * DuiaSDKControlInterface: everything (DuiaSDKAllInterface), the microphone without the slides
 * (DuiaSDKMackInterface), or the slides without the microphone (DuiaSDKPPTInterface). A tap on the
 * view plays or pauses the room; showOrHide shows or hides the controls.
 */
public class DuiaSDKControlView extends RelativeLayout {

    public interface DuiaSDKControlInterface {
        void playOrPause();
    }

    public interface DuiaSDKAllInterface extends DuiaSDKControlInterface {
    }

    public interface DuiaSDKMackInterface extends DuiaSDKControlInterface {
    }

    public interface DuiaSDKPPTInterface extends DuiaSDKControlInterface {
    }

    private DuiaSDKControlInterface controlInterface;
    private boolean controlsShown = true;

    public DuiaSDKControlView(Context context) {
        this(context, null);
    }

    public DuiaSDKControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlInterface != null) {
                    controlInterface.playOrPause();
                }
            }
        });
    }

    public void setControlInterface(DuiaSDKControlInterface controlInterface) {
        this.controlInterface = controlInterface;
    }

    public void showOrHide() {
        controlsShown = !controlsShown;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(controlsShown ? View.VISIBLE : View.GONE);
        }
    }
}
