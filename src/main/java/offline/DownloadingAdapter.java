/*
 * RecyclerView adapter for downloads still in progress. Each row shows a title, a progress bar,
 * downloaded and total size in megabytes, and a state area chosen by the item's status code. The
 * multi-select edit mode works like the other offline adapters: the check flag is stored on each
 * DownloadingItem, a tap in edit mode toggles it and notifies checkChangeListener, and outside
 * edit mode a tap reports the position to itemClickListener. setData replaces the list and redraws
 * all rows; setEditMode and setAllChecked do not redraw.
 */
package offline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.evdanix.tool_core.base.ViewClickListener;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.torvofen.app.R;

import download2.DownloadStatusHelper;
import offlinemodel.DownloadingItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DownloadingAdapter extends RecyclerView.Adapter<DownloadingAdapter.DownloadingViewHolder> {

    /**
     * Shared with callers through getData; null until setData, during which getItemCount is 0.
     */
    private List<DownloadingItem> items;
    private Context context;
    private AdapterView.OnItemClickListener itemClickListener;

    private ViewClickListener checkChangeListener;
    private boolean editMode = false;//是否多选编辑模式

    public DownloadingAdapter(Context context, AdapterView.OnItemClickListener itemClickListener, ViewClickListener checkChangeListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.checkChangeListener = checkChangeListener;
    }

    public List<DownloadingItem> getCheckedItems() {
        List<DownloadingItem> checkedItems = new ArrayList<>();
        if (items != null) {
            for (DownloadingItem item : items) {
                if (item.isChecked()) {
                    checkedItems.add(item);
                }
            }
        }
        return checkedItems;
    }

    public List<DownloadingItem> getData() {
        return items;
    }

    @Override
    public int getItemCount() {
        int count = items == null ? 0 : items.size();
        return count;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Needs a list from setData first. It is true only when the list is non-empty and every item
     * is checked, so 0 of 0 checked gives false.
     */
    public boolean isAllChecked() {
        int checkCount = 0;
        for (DownloadingItem item : items) {
            if (item.isChecked()) {
                checkCount++;
            }
        }
        return (checkCount != 0) && getItemCount() == checkCount;
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadingViewHolder holder, int position) {
        final DownloadingItem item = items.get(position);

        if (editMode) {
            holder.checkView.setVisibility(View.VISIBLE);
            holder.checkView.setImageResource(item.isChecked() ? R.drawable.offline_cache_check :
                    R.drawable.offline_cache_uncheck);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }
        // Rebuilt on every bind and captures that bind's item and position; the edit mode is
        // checked at tap time.
        ViewClickHelper.setOnClickListener(holder.contentLayout, new ViewClickListener() {
            @Override
            public void onClick(View view) {
                if (editMode) {
                    item.setChecked(!item.isChecked());
                    // Redraws only this row so its check icon flips, then signals the listener
                    // with a null view.
                    DownloadingAdapter.this.notifyItemChanged(position);
                    if (checkChangeListener != null) checkChangeListener.onClick(null);
                } else if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, null, position, position);
                }
            }
        });

        holder.titleView.setText(item.getTitle());
        // A zero or negative total gives 0 and avoids dividing by zero. Otherwise the cast
        // truncates: 999 of 1000 bytes is 99.9, so the bar shows 99.
        int percent = item.getTotalSize() > 0 ?
                (int) ((double) item.getDownloadedSize() / (double) item.getTotalSize() * 100)
                : 0;
        DecimalFormat df = new DecimalFormat("#0.0");
        // Bytes are divided by 1024 twice, and "#0.0" always keeps one decimal: 1572864 bytes
        // shows as 1.5M, and 300000 bytes as 0.3M.
        double currSizeMb = (double) item.getDownloadedSize() / 1024 / 1024;
        double totalSizeMb = (double) item.getTotalSize() / 1024 / 1024;
        holder.sizeView.setText(df.format(currSizeMb) + "M/" + df.format(totalSizeMb) + "M");
        holder.progressBar.setProgress(percent);
        // The divider is visible only on the last row, which is the reverse of FinishedAdapter.
        if (position == getItemCount() - 1) {
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.dividerView.setVisibility(View.GONE);
        }

        // There is no default case, so a status not listed below leaves the state views as a
        // recycled holder last had them.
        switch (item.getStatus()) {
            case 100:
                holder.stateIconView.setVisibility(View.GONE);
                holder.lottieView.setVisibility(View.GONE);
                holder.stateView.setVisibility(View.VISIBLE);
                // Waiting text in the cl_868f9a colour; the icon and the animation are hidden.
                holder.stateView.setText("等待中…");
                holder.stateView.setTextColor(ContextCompat.getColor(context, R.color.cl_868f9a));
                break;
            case 500:
            // Both codes show the same failure text in the cl_e34343 colour.
            case 13:
                holder.stateIconView.setVisibility(View.GONE);
                holder.lottieView.setVisibility(View.GONE);
                holder.stateView.setVisibility(View.VISIBLE);
                holder.stateView.setText("下载失败");
                holder.stateView.setTextColor(ContextCompat.getColor(context, R.color.cl_e34343));
                break;
            case 200:
                holder.stateView.setVisibility(View.GONE);
                holder.stateIconView.setVisibility(View.GONE);
                // Only the Lottie view is shown; its playback is not started or stopped here.
                holder.lottieView.setVisibility(View.VISIBLE);
                break;
            case 300:
                holder.stateIconView.setVisibility(View.VISIBLE);
                holder.lottieView.setVisibility(View.GONE);
                holder.stateView.setVisibility(View.GONE);
                // Only the pause icon is shown.
                holder.stateIconView.setImageResource(R.drawable.offline_ic_state_pause);
                break;
            case 400:
            case 10:
            case 11:
            case 12:
                holder.stateIconView.setVisibility(View.GONE);
                holder.lottieView.setVisibility(View.GONE);
                holder.stateView.setVisibility(View.VISIBLE);
                holder.stateView.setTextColor(ContextCompat.getColor(context, R.color.cl_868f9a));
                // These four codes get their text from DownloadStatusHelper rather than from a
                // fixed string.
                String status = DownloadStatusHelper.statusText(item.getStatus());
                holder.stateView.setText(status);
                break;
        }
    }

    @Override
    @NonNull
    public DownloadingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.offline_item_download_ing, parent, false);
        DownloadingViewHolder holder = new DownloadingViewHolder(v, position);
        return holder;
    }

    /**
     * Updates only the item flags, so the caller must refresh the list for the icons to change.
     */
    public void setAllChecked(boolean checked) {
        if (items != null) {
            for (DownloadingItem item : items) {
                item.setChecked(checked);
            }
        }
    }

    /**
     * The new list may differ in size, so the whole list is refreshed.
     */
    public void setData(List<DownloadingItem> data) {
        this.items = data;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected static class DownloadingViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ProgressBar progressBar;
        TextView titleView;
        TextView sizeView;
        TextView stateView;
        ImageView stateIconView;
        ImageView checkView;
        LottieAnimationView lottieView;
        View dividerView;//分割线
        View contentLayout;

        public DownloadingViewHolder(View itemView, int viewType) {
            super(itemView);
            this.rootView = itemView;
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_downloading_progress);
            // Some ids come from other packages' R classes, so the inflated layout must define
            // views with those ids or findViewById returns null.
            titleView = (TextView) itemView.findViewById(com.evdanix.video.R.id.tv_title);
            stateView = (TextView) itemView.findViewById(R.id.tv_download_state);
            sizeView = (TextView) itemView.findViewById(R.id.tv_download_size);
            checkView = (ImageView) itemView.findViewById(R.id.iv_check);
            stateIconView = (ImageView) itemView.findViewById(R.id.iv_download_state);
            contentLayout = itemView.findViewById(pay.clientZfb.R.id.rl_content_layout);
            lottieView = (LottieAnimationView) itemView.findViewById(R.id.lv_download_state);
            dividerView = itemView.findViewById(R.id.v_last);
        }
    }
}
