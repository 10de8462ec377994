/*
 * Feeds a sticky-header list with cities. Each row shows a city name, and its header shows the
 * city's getPinyin value as text. setData swaps in a new list and redraws. getHeaderId returns
 * that same value, so neighbouring rows with equal values share one header.
 */
package com.torvofen.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvofen.app.R;
import com.torvofen.app.bean.City;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The city list, grouped under sticky headers by the first pinyin letter of each city (the list
 * comes sorted by that letter).
 */
public class CityListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private final Context context;
    /**
     * Starts empty so getCount returns 0 before setData. setData stores the caller's list itself,
     * so later changes the caller makes to it show up at the next redraw.
     */
    private List<City> cities = new ArrayList<>();

    public CityListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<City> cities) {
        // A null list becomes an empty one, so getCount and getItem never run on null.
        this.cities = cities == null ? new ArrayList<City>() : cities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public City getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the city's id, so two cities with the same id give the same row id.
        return cities.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no view is recycled. A reused view keeps its layout, and only its
            // text is reset below.
            convertView = View.inflate(context, R.layout.item_city, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_city_name)).setText(getItem(position).getCity());
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Header views are recycled the same way as rows. Only the letter text changes per call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_city_header, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_city_letter)).setText(String.valueOf(getItem(position).getPinyin()));
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Neighbouring rows with the same value share one header. So the list must come sorted by
        // this value for each letter to show once.
        return getItem(position).getPinyin();
    }
}
