/*
 * Lists ChangeStuPlanListBean plans in a RecyclerView, each with its description, a check mark
 * shown when isCheck is true, and a delete label. A tap on the row goes to the ItemClickCallbacks
 * listener. A tap on delete goes to OnItemActionListener with the position and the bean. In this
 * adapter, check state and removals are changed only by the caller, through getData or setData.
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
import com.torvofen.app.bean.ChangeStuPlanListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's plans: a tap on a row picks it as the current plan, its delete button removes it.
 */
public class StuPlanListAdapter extends RecyclerView.Adapter<StuPlanListAdapter.Holder> {

    /** Told when a row's delete button is pressed. */
    public interface OnItemActionListener {
        void onItemAction(int position, ChangeStuPlanListBean bean);
    }

    private final Context context;
    /**
     * The adapter's own list. setData copies into it, and getData exposes it directly.
     */
    private final List<ChangeStuPlanListBean> data = new ArrayList<>();
    private ItemClickCallbacks.OnItemClickListener onItemClickListener;
    private OnItemActionListener onItemActionListener;

    public StuPlanListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the backing list itself. After changing it the caller must notify for the change to
     * show.
     */
    public List<ChangeStuPlanListBean> getData() {
        return data;
    }

    public void setData(List<ChangeStuPlanListBean> plans) {
        data.clear();
        // plans must not be null. Its items are copied into the adapter's list.
        data.addAll(plans);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickCallbacks.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemActionListener(OnItemActionListener onItemActionListener) {
        this.onItemActionListener = onItemActionListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_stu_plan, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        ChangeStuPlanListBean bean = data.get(position);
        holder.describeText.setText(bean.getDescribe());
        // INVISIBLE rather than GONE keeps the mark's space, so the row layout does not shift when
        // the check changes.
        holder.checkView.setVisibility(bean.isCheck() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time and checked against NO_POSITION, because a row being removed
                // has no position and data.get(-1) would throw. The bean passed is the one now at
                // that position.
                int pos = holder.getAdapterPosition();
                if (onItemActionListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemActionListener.onItemAction(pos, data.get(pos));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Finds the description, check mark and delete views once per created row.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView describeText;
        final View checkView;
        final TextView deleteText;

        Holder(View itemView) {
            super(itemView);
            describeText = (TextView) itemView.findViewById(R.id.tv_plan_describe);
            checkView = itemView.findViewById(R.id.iv_plan_check);
            deleteText = (TextView) itemView.findViewById(R.id.tv_plan_delete);
        }
    }
}
