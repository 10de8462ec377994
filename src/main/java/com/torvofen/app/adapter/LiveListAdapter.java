/*
 * Shows live sessions in a RecyclerView with a teacher picture, title, teacher name, start time
 * and a state line chosen from the status code. setData replaces the list, and addData appends a
 * page announcing only the new range. getData returns the adapter's own list, so changes made
 * through it reach the screen only after a notify call.
 */
package com.torvofen.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torvofen.app.R;
import com.torvofen.app.base.ItemClickCallbacks;
import com.torvofen.app.bean.LiveListBean;
import com.torvofen.app.util.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The live classes: teacher, title, start time and state (booked / watching numbers).
 */
public class LiveListAdapter extends RecyclerView.Adapter<LiveListAdapter.Holder> {

    private final Context context;
    private final List<LiveListBean> data = new ArrayList<>();
    private ItemClickCallbacks.OnItemClickListener onItemClickListener;

    public LiveListAdapter(Context context) {
        this.context = context;
    }

    public List<LiveListBean> getData() {
        return data;
    }

    /**
     * Null clears the list, and the screen is still redrawn.
     */
    public void setData(List<LiveListBean> lives) {
        data.clear();
        if (lives != null) {
            data.addAll(lives);
        }
        notifyDataSetChanged();
    }

    public void addData(List<LiveListBean> lives) {
        // A null page is ignored and nothing is announced.
        if (lives == null) {
            return;
        }
        // The start index is the size before adding. With 15 items and a page of 10, positions 15
        // to 24 are announced.
        int start = data.size();
        data.addAll(lives);
        notifyItemRangeInserted(start, lives.size());
    }

    public void setOnItemClickListener(ItemClickCallbacks.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_live_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        LiveListBean live = data.get(position);
        if (live.getTeacherImgUrl() != null) {
            holder.teacherImage.setImageURI(ImageUtils.toUri(live.getTeacherImgUrl()));
        } else {
            // Clears a recycled row, so it does not keep another teacher's picture.
            holder.teacherImage.setImageURI((Uri) null);
        }
        holder.titleText.setText(live.getLiveTitle());
        holder.teacherText.setText(live.getTeacherName());
        // getLiveStart is read as epoch milliseconds. A new SimpleDateFormat is built on each bind
        // and uses the device's default time zone, while the locale only fixes the symbols.
        holder.timeText.setText(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(live.getLiveStart())));
        String state;
        // Status 1 shows the booked count, and 2 shows live with the viewer count. Every other
        // value, 0 and unknown codes included, shows ended. E.g. status 2 with a join count of 35
        // gives 直播中 35人观看.
        switch (live.getStatus()) {
            case 1:
                state = live.getSubscriptionCount() + "人已预约";
                break;
            case 2:
                state = "直播中 " + live.getJoinCount() + "人观看";
                break;
            default:
                state = "已结束";
                break;
        }
        holder.stateText.setText(state);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener and the holder's position are both read when the click happens.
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

    /**
     * Finds the five child views once per created row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final SimpleDraweeView teacherImage;
        final TextView titleText;
        final TextView teacherText;
        final TextView timeText;
        final TextView stateText;

        Holder(View itemView) {
            super(itemView);
            teacherImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_live_teacher);
            titleText = (TextView) itemView.findViewById(R.id.tv_live_title);
            teacherText = (TextView) itemView.findViewById(R.id.tv_live_teacher);
            timeText = (TextView) itemView.findViewById(R.id.tv_live_time);
            stateText = (TextView) itemView.findViewById(R.id.tv_live_state);
        }
    }
}
