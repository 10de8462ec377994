package com.evdanix.living_sdk.living.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evdanix.living_sdk.living.holder.ChapterHolder;

import java.util.List;

/**
 * The replay's outline: one ChapterHolder row per chapter of the list it is given (the list is
 * shared with the caller, who changes it and calls notifyDataSetChanged).
 */
public class ChapterListAdapter<T> extends BaseAdapter {

    private final List<T> mDatas;
    private final Activity context;

    public ChapterListAdapter(List<T> datas, Activity context) {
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
        ChapterHolder<T> holder;
        if (convertView == null) {
            holder = new ChapterHolder<>(context);
        } else {
            holder = (ChapterHolder<T>) convertView.getTag();
        }
        holder.setData(getItem(position), position, getCount());
        return holder.getRootView();
    }
}
