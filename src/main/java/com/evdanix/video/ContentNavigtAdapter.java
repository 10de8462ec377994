/*
 * Binds navigation entries to a recycler list, showing each entry's title and styling the row by
 * its selection flag. The base adapter owns mDataList and calls getView to fill each holder. This
 * adapter only inflates the item layout and picks the title color and iv_line visibility for the
 * row.
 */
package com.evdanix.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.video.base.BaseRecyclerAdapter;
import com.evdanix.video.bean.NavigatEntity;

public class ContentNavigtAdapter extends BaseRecyclerAdapter<NavigatEntity,MyViewHolder> {
    private Context mContext;

    public ContentNavigtAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void getView(MyViewHolder vh, int i) {
        vh.tv_title.setText(mDataList.get(i).getTitle());
        // Selected rows get the selected title color and show iv_line. All other rows use the
        // normal color and hide iv_line with GONE, so a recycled holder never keeps an earlier
        // row's styling.
        if (mDataList.get(i).isSelect()) {
            vh.tv_title.setTextColor(mContext.getResources().getColor(R.color.navigat_title_sel_tv_color));
            vh.iv_line.setVisibility(View.VISIBLE);
        } else {
            vh.tv_title.setTextColor(mContext.getResources().getColor(R.color.navigat_title_nor_tv_color));
            vh.iv_line.setVisibility(View.GONE);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated without a parent, so the layout params of the item root in the
        // XML are not applied to it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.video_view_contentnavigt_item, null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        // Every entry in mDataList is shown, with no cap on the count.
        return mDataList.size();
    }
}
