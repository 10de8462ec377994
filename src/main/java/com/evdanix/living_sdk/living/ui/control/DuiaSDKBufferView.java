/*
 * Built wholly in code: a tinted backdrop fills the parent, and a vertical box holding the spinner
 * and the text sits centered in it.
 */
package com.evdanix.living_sdk.living.ui.control;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.living_sdk.R;

/**
 * Laid over the replay's player while it buffers: a turning wheel and a line of text over the
 * whole player.
 */
public class DuiaSDKBufferView extends RelativeLayout {

    /**
     * Protected so a subclass can change the message; it starts as the buffering string.
     */
    protected final TextView textView;

    public DuiaSDKBufferView(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.parseColor("#99000000"));
        // Clickable so taps are taken by this overlay and do not reach the views beneath it while
        // it is shown.
        setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setText(R.string.living_vod_buffering);
        box.addView(textView);
        // Wrap-content size with CENTER_IN_PARENT keeps the box centered at its natural size,
        // whatever the player's size.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(box, lp);
    }
}
