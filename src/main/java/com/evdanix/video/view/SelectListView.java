package com.evdanix.video.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The full-screen lecture chooser's list: a list with pinned chapter headers.
 */
public class SelectListView extends PinnedSectionListView {

    /** An adapter whose chapter header view types stay pinned. */
    public interface PinnedSectionListAdapter extends PinnedSectionListView.PinnedSectionListAdapter {
    }

    public SelectListView(Context context) {
        super(context);
    }

    public SelectListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
