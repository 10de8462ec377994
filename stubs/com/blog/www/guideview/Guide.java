/*
 * j covers the whole decor view with a FrameLayout tinted black at builder.alpha and leaves no
 * clear cut-out around the target, unlike GuideView's mask, which keeps the highlighted target
 * visible; the builder stores the corner, overlay and outside-touch settings, but nothing here
 * reads them.
 */
package com.blog.www.guideview;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for binioter GuideView's Guide (not served): a dimmed mask over the activity with the
 * components placed beside the target view; a tap on the mask dismisses it.
 * i = setShouldCheckLocInWindow, j = show(Activity).
 */
public class Guide {
    private final GuideBuilder builder;
    private boolean shouldCheckLocInWindow = true;
    private FrameLayout mask;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    public void i(boolean shouldCheckLocInWindow) {
        this.shouldCheckLocInWindow = shouldCheckLocInWindow;
    }

    public void j(Activity activity) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mask = new FrameLayout(activity);
        mask.setBackgroundColor(Color.argb(builder.alpha, 0, 0, 0));
        int[] loc = new int[2];
        View target = builder.targetView;
        if (target != null) {
            if (shouldCheckLocInWindow) {
                target.getLocationInWindow(loc);
            } else {
                target.getLocationOnScreen(loc);
            }
        }
        int tw = target == null ? 0 : target.getWidth();
        int th = target == null ? 0 : target.getHeight();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component c : builder.components) {
            View v = c.getView(inflater);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
            int x = loc[0];
            int y = loc[1];
            switch (c.getAnchor()) {
                case Component.ANCHOR_LEFT: x -= builder.padding; break;
                case Component.ANCHOR_TOP: y -= builder.padding; break;
                case Component.ANCHOR_RIGHT: x += tw + builder.padding; break;
                case Component.ANCHOR_BOTTOM: y += th + builder.padding; break;
                default: break;
            }
            if (c.getFitPosition() == Component.FIT_END) {
                x += tw;
            } else if (c.getFitPosition() == Component.FIT_CENTER) {
                x += tw / 2;
            }
            lp.leftMargin = x + c.getXOffset();
            lp.topMargin = y + c.getYOffset();
            mask.addView(v, lp);
        }
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        decor.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (mask != null && mask.getParent() instanceof ViewGroup) {
            ((ViewGroup) mask.getParent()).removeView(mask);
        }
        mask = null;
    }
}
