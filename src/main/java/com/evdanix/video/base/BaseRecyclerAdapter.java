/*
 * Base RecyclerView adapter backed by the mutable mDataList. Subclasses bind each row in getView,
 * while onBindViewHolder attaches click and long-click handlers that pass events to optional
 * callbacks. updateData, addData, cleanAll and insterData change the list and send the matching
 * change notifications, and the inflate helpers create item views from the shared LayoutInflater.
 */
package com.evdanix.video.base;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.video.utils.BaseViewImpl;
import com.evdanix.video.utils.BindingClickHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public List<T> mDataList = new ArrayList<>();
    public LayoutInflater mLayoutInflater;
    public OnItemClickCallBack mOnItemClickCallBack;
    private OnItemLongClickCallBack mOnItemLongClickCallBack;

    public BaseRecyclerAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * The listeners are set again on every bind, replacing the ones left from the holder's
     * previous row.
     */
    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Both callbacks read the holder's position when they run, so shifted rows report their
        // current position.
        final int pos = holder.getLayoutPosition();
        // The click is registered through BindingClickHelper.noFastClicks and is passed on only
        // when an item-click callback is set.
        BindingClickHelper.noFastClicks(holder.itemView, new BaseViewImpl.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("BindingClickHelper","onclick");
                if (null != mOnItemClickCallBack) {
                    mOnItemClickCallBack.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
        // 处理长按事件
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != mOnItemLongClickCallBack) {
                    mOnItemLongClickCallBack.onItemLongClick(v, holder.getLayoutPosition());
                }
                // The long press is consumed only when a long-click callback handled it, so the
                // view's click handling does not also run on release.
                return null != mOnItemLongClickCallBack;
            }
        });

        // getView runs after the listeners are set, so a subclass can replace them on the same
        // itemView.
        getView(holder, position);
    }

    public T getItem(int position) {
        return mDataList.get(position);
    }

    protected abstract void getView(VH holder, int position);


    /**
     * With no root, the layout's root layout params are not applied.
     */
    public View inflate(@LayoutRes int resId) {
        return inflate(resId, null);
    }

    public View inflate(@LayoutRes int resId, @Nullable ViewGroup root) {
        return mLayoutInflater.inflate(resId, root, false);
    }

    public View inflate(@LayoutRes int resId, @Nullable ViewGroup root, boolean attachToRoot) {
        return mLayoutInflater.inflate(resId, root, attachToRoot);
    }

    /**
     * Copies list into the adapter's own list and redraws every row; the caller's list is not
     * kept, and a null list makes addAll throw.
     */
    public void updateData(List<T> list) {
        mDataList.clear();
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Notifies each new position separately: with 3 rows and 2 added, notifyItemInserted runs for
     * 3 and then for 4.
     */
    public void addData(List<T> list) {
        int dataCount = getItemCount();
        mDataList.addAll(list);
        for (int i = 0; i < list.size(); i++) {
            this.notifyItemInserted(dataCount + i);
        }
    }




    public void cleanAll() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickCallBack onItemClickCallBack) {
        this.mOnItemClickCallBack = onItemClickCallBack;
    }

    public void setOnItemLongClickListener(OnItemLongClickCallBack onItemLongClickCallBack) {
        this.mOnItemLongClickCallBack = onItemLongClickCallBack;
    }

    /**
     * position must be between 0 and the current size inclusive, or add throws
     * IndexOutOfBoundsException.
     */
    public void insterData(T t, int position) {
        mDataList.add(position, t);
        notifyItemInserted(position);
    }

    public interface OnItemLongClickCallBack {
        void onItemLongClick(View v, int position);
    }

    public interface OnItemClickCallBack {
        void onItemClick(View v, int position);
    }
}
