/*
 * Fills an AdapterView with the given weekday names as centred TextViews built in code, one per
 * cell. The list is stored as given, so it must be non-null, and its order is the display order.
 */
package com.torvofen.app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The weekday names above a calendar, one a cell.
 */
public class WeekdayAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> names;

    public WeekdayAdapter(Context context, ArrayList<String> names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public String getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, which is enough for a fixed list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView. Otherwise a new one is made, so no
        // layout file is needed.
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText(getItem(position));
        return text;
    }
}
