package com.evdanix.video.videoplay;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

/**
 * Sizes of the player's container.
 */
public class VideoLayoutParams {

    /**
     * The container that fills the screen's width (the shorter side, in portrait) at the aspect
     * ratio w:h, e.g. 16:9.
     */
    public static ViewGroup.LayoutParams computeContainerSize(Context context, int w, int h) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = Math.min(dm.widthPixels, dm.heightPixels);
        int height = width * h / w;
        return new ViewGroup.LayoutParams(width, height);
    }
}
