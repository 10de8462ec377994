/*
 * Inflates the share panel: a grid of tiles backed by ShareItemAdapter plus a cancel text. It
 * reports taps to a ShareItemListener, either as a grid position or as a cancel. The column count
 * follows the item count, capped at 4. Only the three-argument constructor supplies items,
 * listener and adapter; the attribute-set constructors leave all three null, so the grid has no
 * adapter and taps reach no listener.
 */
package com.evdanix.library.share.selfshare;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.library.share.R;

import java.util.List;

public class SelfShareView extends FrameLayout implements View.OnClickListener {

    private LinearLayout portraitLayout;
    GridView gridView;
    List<SelfShareItem> items;
    ShareItemListener listener;

    ShareItemAdapter adapter;


    public SelfShareView(Context context, List<SelfShareItem> items, ShareItemListener listener) {
        super(context);
        this.listener = listener;
        this.items = items;
        // Items and adapter must be assigned before initView, because initView reads both; the
        // superclass constructor has already run by this point.
        this.adapter = new ShareItemAdapter(context, items);
        initView(context);
    }

    public SelfShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SelfShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        // The layout is inflated directly into this FrameLayout, so the returned view is this view
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.duia_share_lv_self_share, this);
        TextView cancel = view.findViewById(R.id.tv_cancel_p);
        portraitLayout = view.findViewById(R.id.ll_share_p);
        cancel.setOnClickListener(this);
        gridView = view.findViewById(R.id.grid_content);
        if (items != null) {
            // For example, 6 items give 4 columns in two rows, while 3 items give 3 columns in one
            // row.
            if (items.size() > 4) {
                gridView.setNumColumns(4);
            } else {
                gridView.setNumColumns(items.size());
            }
        }
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The position indexes the same list the adapter was given, so ShareActivity
                    // can use it with shareItems.get.
                    listener.onItemSelected(position);
                }
            }
        });
        cancel.setOnClickListener(this);

    }

    /**
     * Returns the ll_share_p panel, the part ShareActivity slides in and out.
     */
    public ViewGroup getPortraitView() {
        return portraitLayout;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Only the cancel text is handled; clicks on any other view with this listener are
        // ignored.
        if (i == R.id.tv_cancel_p) {
            if (listener != null) {
                listener.onCancel();
            }

        }
    }


    /**
     * onItemSelected receives the grid position; onCancel fires from the cancel text.
     */
    interface ShareItemListener {
        void onItemSelected(int index);

        void onCancel();
    }


}
