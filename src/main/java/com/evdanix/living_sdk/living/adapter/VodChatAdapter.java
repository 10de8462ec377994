/*
 * Binds each chat row through a holder: a new row gets a fresh VodChatHolder, and a recycled row
 * reuses the holder stored in its tag. Each holder is given the item, its position and the total
 * count, and the count is 0 while mDatas is null.
 */
package com.evdanix.living_sdk.living.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evdanix.living_sdk.living.holder.VodChatHolder;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * The replay's chat in its pull-to-refresh list: one VodChatHolder row per message of mDatas,
 * which the page swaps and then calls notifyDataSetChanged.
 */
public class VodChatAdapter<T> extends BaseAdapter {

    /**
     * Public, so the page can replace the list before calling notifyDataSetChanged.
     */
    public List<T> mDatas;
    private final PullToRefreshListView listView;
    private final Activity context;

    public VodChatAdapter(PullToRefreshListView listView, List<T> datas, Activity context) {
        this.listView = listView;
        this.mDatas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VodChatHolder<T> holder;
        if (convertView == null) {
            holder = new VodChatHolder<>(context);
        } else {
            // Relies on the recycled row's tag being the VodChatHolder that built it.
            holder = (VodChatHolder<T>) convertView.getTag();
        }
        holder.setData(getItem(position), position, getCount());
        return holder.getRootView();
    }
}
