/*
 * Feeds an AdapterView with IndustryBean items, each cell showing the item's category description.
 * setData copies the given list into the adapter's own list, treating null as empty, and redraws.
 */
package com.torvofen.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvofen.app.R;
import com.torvofen.app.bean.IndustryBean;

import java.util.ArrayList;

/**
 * The industries of the plan wizard, one name a cell.
 */
public class IndustryAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Never replaced, only cleared and refilled, so it stays non-null.
     */
    private final ArrayList<IndustryBean> industries = new ArrayList<>();

    public IndustryAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<IndustryBean> data) {
        industries.clear();
        if (data != null) {
            industries.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return industries.size();
    }

    @Override
    public IndustryBean getItem(int position) {
        return industries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an item across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only for a new cell. A recycled cell keeps its layout and only gets new
            // text.
            convertView = View.inflate(context, R.layout.item_industry, null);
        }
        TextView nameText = (TextView) convertView.findViewById(R.id.tv_industry);
        nameText.setText(getItem(position).getCategoryDesc());
        return convertView;
    }
}
