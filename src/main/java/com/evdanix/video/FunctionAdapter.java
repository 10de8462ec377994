/*
 * Shows up to four function entries in a recycler list. Each entry has a network image loaded
 * through FrescoUtil, a title, and a divider frame. The base adapter supplies mDataList and calls
 * getView for each position. getItemCount caps the count at four, and getView hides the divider on
 * the last row shown.
 */
package com.evdanix.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.video.base.BaseRecyclerAdapter;
import com.evdanix.video.bean.NavigatEntity;
import com.evdanix.video.utils.FrescoUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class FunctionAdapter extends BaseRecyclerAdapter<NavigatEntity,FunctionAdapter.ViewHolder> {

    private Context mContext;

    public FunctionAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void getView(ViewHolder holder, int i) {
        FrescoUtil.loadNetImageByWH(mContext, holder.imageView, mDataList.get(i).getImageUrl());
        holder.titleView.setText(mDataList.get(i).getTitle());
        // Position 3 is the last row when the list is capped at four, and size - 1 is the last row
        // of a shorter list, so the divider appears only between rows. For example, with 6 items
        // rows 0 to 2 show the divider and row 3 hides it. With 2 items, row 0 shows it and row 1
        // hides it.
        if (i == 3 || i == mDataList.size() - 1) {
            holder.fl_div.setVisibility(View.GONE);
        } else {
            holder.fl_div.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.video_item_functionmore, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView imageView;
        TextView titleView;
        FrameLayout fl_div;

        public ViewHolder(View view) {
            super(view);
            imageView = (SimpleDraweeView) view.findViewById(R.id.sv_functionitem);
            titleView = (TextView) view.findViewById(R.id.tv_function);
            fl_div = (FrameLayout) view.findViewById(R.id.fl_div);
        }
    }

    @Override
    public int getItemCount() {
        int size = mDataList.size();
        // Longer lists are truncated. For example, 7 items give 4, and 2 items give 2.
        return size > 4 ? 4 : size;
    }
}
