/*
 * Groups single-method callback interfaces for view helpers. BindingClickHelper takes
 * OnClickListener for throttled clicks and DoSomeThingDelay for timed callbacks, while the others
 * define callback shapes for adapter, scroll, checkbox and text changes.
 */
package com.evdanix.video.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewImpl {

    public interface OnClickListener {
        void onClick(View view);
    }

    public interface DataChangesListener {
        void onDataChanges(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter);
    }

    public interface ScrollStateChangesListener {
        void onScrollStateChanges(Integer Int);
    }

    public interface CheckBoxChanges {
        void onCheckBoxChanges(Boolean isChecked);
    }

    public interface TextViewChanges {
        void onTextViewChanges(CharSequence text);
    }

    public interface DoSomeThingDelay {
        void onDelay(Long aLong);
    }
}
