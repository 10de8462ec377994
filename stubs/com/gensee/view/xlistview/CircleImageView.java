package com.gensee.view.xlistview;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * Stand-in for the gensee SDK's round image view (not served): an ImageView clipped to a circle.
 */
public class CircleImageView extends ImageView {

    public CircleImageView(Context context) {
        super(context);
        clipRound();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clipRound();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clipRound();
    }

    private void clipRound() {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        setClipToOutline(true);
    }
}
