/*
 * Shows NoticeBean titles in a RecyclerView, one per row, and reports row clicks to the
 * ItemClickCallbacks listener with the row's current adapter position. setData replaces the list
 * with a full redraw. addData appends a page and announces only the inserted range.
 */
package com.torvofen.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvofen.app.R;
import com.torvofen.app.base.ItemClickCallbacks;
import com.torvofen.app.bean.NoticeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The notices, one title a row.
 */
public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.Holder> {

    private final Context context;
    private final List<NoticeBean> data = new ArrayList<>();
    private ItemClickCallbacks.OnItemClickListener onItemClickListener;

    public NoticeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the backing list itself. Edits made through it need a notify call to show.
     */
    public List<NoticeBean> getData() {
        return data;
    }

    public void setData(List<NoticeBean> notices) {
        // notices must not be null. An empty list clears the screen.
        data.clear();
        data.addAll(notices);
        notifyDataSetChanged();
    }

    public void addData(List<NoticeBean> notices) {
        // Taken before adding: with 20 notices and 10 more, positions 20 to 29 are announced.
        int start = data.size();
        data.addAll(notices);
        notifyItemRangeInserted(start, notices.size());
    }

    public void setOnItemClickListener(ItemClickCallbacks.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        // Only the title is bound, so rows carry no other per-item state.
        holder.titleText.setText(data.get(position).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so a listener set after binding still receives clicks.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView titleText;

        Holder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_notice_title);
        }
    }
}
