/*
 * RecyclerView adapter for finished class downloads. Each row shows a cover image, a class name
 * and a count of cached files. The multi-select edit mode stores check state on each
 * FinishedClassItem. Unlike the other offline adapters, a toggle is announced through an EventBus
 * EditModeEvent that carries the current all-checked result, and no listener is called. Outside
 * edit mode a tap reports the position to itemClickListener. setData replaces the list and redraws
 * every row.
 */
package offline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.tool_core.base.ViewClickListener;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.DraweeImageHelper;
import com.evdanix.tool_core.helper.ServerUrls;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torvofen.app.R;

import edit.EditModeEvent;
import offlinemodel.FinishedClassItem;

import utils.AppMarketUtils;
import picurl.PicUrlUtils;

import java.util.ArrayList;
import java.util.List;

public class FinishedAdapter extends RecyclerView.Adapter<FinishedAdapter.FinishedViewHolder> {

    private List<FinishedClassItem> items;
    private Context context;
    private AdapterView.OnItemClickListener itemClickListener;
    private boolean editMode = false;//是否多选编辑模式

    public FinishedAdapter(Context context, AdapterView.OnItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    public List<FinishedClassItem> getCheckedItems() {
        List<FinishedClassItem> result = new ArrayList<>();
        if (items != null) {
            for (FinishedClassItem item : items) {
                if (item.isChecked()) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Needs a list from setData first. It is true only when the list is non-empty and every item
     * is checked: 2 of 2 gives true, 1 of 2 gives false.
     */
    public boolean isAllChecked() {
        int checkedCount = 0;
        for (FinishedClassItem item : items) {
            if (item.isChecked()) {
                checkedCount++;
            }
        }
        return (checkedCount != 0) && getItemCount() == checkedCount;
    }

    public List<FinishedClassItem> getData() {
        return items;
    }

    @Override
    public int getItemCount() {
        int count =  items == null ? 0 : items.size();
        return count;
    }

    @Override
    public void onBindViewHolder(@NonNull FinishedViewHolder holder, final int position) {
        final FinishedClassItem item = items.get(position);

        if (editMode) {
            holder.checkView.setVisibility(View.VISIBLE);
            holder.checkView.setImageResource(item.isChecked() ? R.drawable.offline_cache_check :
                    R.drawable.offline_cache_uncheck);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind; it keeps this item and position and reads
        // editMode when tapped.
        ViewClickHelper.setOnClickListener(holder.contentLayout, new ViewClickListener() {
            @Override
            public void onClick(View view) {
                if (editMode) {
                    item.setChecked(!item.isChecked());
                    notifyItemChanged(position);
                    // Posted after the flag flips, so subscribers get the all-checked result with
                    // this tap already counted.
                    EventBusHelper.post(new EditModeEvent(isAllChecked()));
                } else if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, null, position, position);
                }
            }
        });

        // A cover is loaded only for a non-empty path; otherwise a recycled holder keeps the image
        // from its previous bind.
        if (AppMarketUtils.isNotEmpty(item.getImagePath())) {
            DraweeImageHelper.setImage(holder.coverView, PicUrlUtils.buildPicUrl(item.getImagePath(), ServerUrls.getPicUrl()));
        }
        holder.nameView.setText("" + item.getClassName());
        // Shows the cached-file count, for example 已缓存：3个文件 when three files are cached.
        holder.detailView.setText("已缓存：" + item.getCachedCount() + "个文件");
        // Hides the divider under the last row and shows it under every other row.
        if (position == getItemCount() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @NonNull
    public FinishedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.offline_item_finish_download, parent, false);
        FinishedViewHolder holder = new FinishedViewHolder(v, position);
        return holder;
    }

    /**
     * Only item flags change, and no EditModeEvent is posted; the caller must refresh the list.
     */
    public void setAllChecked(boolean checked) {
        if (items != null) {
            for (FinishedClassItem item : items) {
                item.setChecked(checked);
            }
        }
    }

    /**
     * The new list may differ in size, so the whole list is refreshed.
     */
    public void setData(List<FinishedClassItem> data) {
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

    protected static class FinishedViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        SimpleDraweeView coverView;
        TextView nameView;
        TextView detailView;
        ImageView checkView;
        View contentLayout;
        View dividerView;

        public FinishedViewHolder(View itemView, int viewType) {
            super(itemView);
            this.rootView = itemView;
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_class_bg);
            nameView = (TextView) itemView.findViewById(R.id.tv_classname);
            detailView = (TextView) itemView.findViewById(R.id.tv_cache_detail);
            checkView = (ImageView) itemView.findViewById(R.id.iv_check);
            // The root id comes from another package's R class, so this layout must contain a view
            // with that id.
            contentLayout = itemView.findViewById(pay.clientZfb.R.id.rl_content_layout);
            dividerView = itemView.findViewById(R.id.v_line_bm);
        }
    }
}
