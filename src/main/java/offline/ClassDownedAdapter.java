/*
 * RecyclerView adapter that lists downloaded courses by name and has an optional multi-select edit
 * mode. setData swaps in a list and redraws every row. In edit mode each row shows a check icon,
 * and a tap toggles the bean's own check flag and notifies the check-change listener. Outside edit
 * mode a tap goes to the item click listener. Check state lives on the shared beans, so
 * getCheckedItems, isAllChecked and setAllChecked all work on the same list that getData returns.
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

import com.evdanix.module_frame.offline.ClassDownedBean;
import com.evdanix.tool_core.base.ViewClickListener;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.torvofen.app.R;

import java.util.ArrayList;
import java.util.List;

public class ClassDownedAdapter extends RecyclerView.Adapter<ClassDownedAdapter.ClassDownedViewHolder> {

    /**
     * Null until setData runs; while it is null, getItemCount reports 0 and getCheckedItems
     * returns an empty list.
     */
    private List<ClassDownedBean> items;
    private Context context;
    private AdapterView.OnItemClickListener itemClickListener;
    private ViewClickListener checkChangeListener;
    /**
     * Read both at bind time and at tap time; setEditMode does not redraw, so the caller must
     * refresh rows to show or hide the icons.
     */
    private boolean editMode = false;//是否多选编辑模式

    public ClassDownedAdapter(Context context, AdapterView.OnItemClickListener itemClickListener, ViewClickListener checkChangeListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.checkChangeListener = checkChangeListener;
    }

    public List<ClassDownedBean> getCheckedItems() {
        List<ClassDownedBean> checkedItems = new ArrayList<>();
        if (items != null) {
            for (ClassDownedBean item : items) {
                if (item.getOnCheck()) {
                    checkedItems.add(item);
                }
            }
        }
        return checkedItems;
    }

    public List<ClassDownedBean> getData() {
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
     * Needs a list from setData first. With 3 items it returns true only when all 3 are checked;
     * an empty list gives false because checkCount stays 0.
     */
    public boolean isAllChecked() {
        int checkCount = 0;
        for (ClassDownedBean item : items) {
            if (item.getOnCheck()) {
                checkCount++;
            }
        }
        return (checkCount != 0) && getItemCount() == checkCount;
    }

    @Override
    public void onBindViewHolder(@NonNull ClassDownedViewHolder holder, int position) {
        final ClassDownedBean item = items.get(position);

        if (editMode) {
            holder.checkView.setVisibility(View.VISIBLE);
            holder.checkView.setImageResource(item.getOnCheck() ? R.drawable.offline_cache_check :
                    R.drawable.offline_cache_uncheck);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind and captures this bind's item and position;
        // editMode is read when the tap happens.
        ViewClickHelper.setOnClickListener(holder.contentLayout, new ViewClickListener() {
            @Override
            public void onClick(View view) {
                if (editMode) {
                    item.setOnCheck(!item.getOnCheck());
                    // Redraws only this row so its icon flips, then tells the listener, with a
                    // null view, that the selection changed.
                    ClassDownedAdapter.this.notifyItemChanged(position);
                    if (checkChangeListener != null) checkChangeListener.onClick(null);
                } else if (itemClickListener != null) {
                    itemClickListener.onItemClick(null, null, position, position);
                }
            }
        });

        // Concatenating with an empty string shows a null name as the text null rather than
        // throwing.
        holder.courseNameView.setText("" + item.getCourseName());
    }

    @Override
    @NonNull
    public ClassDownedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.offline_item_addoffline_cache, parent, false);
        // RecyclerView passes the view type here despite the parameter name; the holder never uses
        // it.
        ClassDownedViewHolder holder = new ClassDownedViewHolder(v, position);
        return holder;
    }

    /**
     * Changes only the beans and makes no notify call, so the caller must refresh the list for the
     * icons to update.
     */
    public void setAllChecked(boolean checked) {
        if (items != null) {
            for (ClassDownedBean item : items) {
                item.setOnCheck(checked);
            }
        }
    }

    /**
     * The new list may differ in size, so the whole list is refreshed.
     */
    public void setData(List<ClassDownedBean> data) {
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

    protected static class ClassDownedViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView courseNameView;
        ImageView checkView;
        View contentLayout;

        public ClassDownedViewHolder(View itemView, int viewType) {
            super(itemView);
            this.rootView = itemView;
            courseNameView = (TextView) itemView.findViewById(R.id.tv_course_name);
            checkView = (ImageView) itemView.findViewById(R.id.iv_check);
            contentLayout = itemView.findViewById(R.id.cl_item_root);
        }
    }
}
