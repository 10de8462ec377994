/*
 * Shows a list of cities read from a JSON asset, sorted by the upper-cased first letter of each
 * city's pinyin, and returns the tapped city to the caller. bindListeners attaches the adapter
 * with an empty list and posts a runnable to handler. That runnable fills the shared cityJson
 * field from the asset and sends MSG_LOAD_CITIES. handleMessage then parses, sorts and hands the
 * list to the adapter. A tap puts the chosen City into the result Intent under EXTRA_CITY and
 * finishes the screen.
 */
package com.torvofen.app.activity.user;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvofen.app.R;
import com.torvofen.app.adapter.CityListAdapter;
import com.torvofen.app.base.BaseActivity;
import com.torvofen.app.bean.City;
import com.torvofen.app.util.PinyinUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CityActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Intent extra key under which onItemClick returns the selected City.
     */
    public static String EXTRA_CITY = "city";

    // Views are bound by CityActivity_
    TextView titleText;

    StickyListHeadersListView cityListView;

    LinearLayout backLayout;

    CityListAdapter adapter;

    List<City> cities;

    private final String cityFileName = "city.json";
    private final int MSG_LOAD_CITIES = 1;
    private final int MSG_UNUSED = 2;

    /**
     * Built without an explicit Looper, so it uses the looper of the thread that creates the
     * activity, and handleMessage runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_CITIES:
                    // cityJson is always assigned before this message is sent, because the posted
                    // runnable loads it first and only then calls sendEmptyMessage.
                    cities = parseCities(cityJson);
                    sortByPinyin(cities);
                    adapter.setData(cities);
                    break;
            }
        }
    };

    /**
     * Raw asset text, written by loadCityJson and read once by handleMessage.
     */
    String cityJson;

    @Override
    public void initViews() {
        // setContentView must come first, because it is what triggers CityActivity_ to assign
        // titleText and backLayout; before it they are null.
        setContentView(R.layout.activity_city);
        titleText.setText("选择城市");
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityActivity.this.finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void bindListeners() {
        cities = new ArrayList<>();
        adapter = new CityListAdapter(this);
        cityListView.setAdapter(adapter);

        // Posting defers the asset read until after bindListeners returns, so the list view is
        // shown empty at first and is filled by the MSG_LOAD_CITIES message.
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadCityJson();
                handler.sendEmptyMessage(MSG_LOAD_CITIES);
            }
        });
    }

    private void loadCityJson() {
        cityJson = readAssetFile(cityFileName);
    }

    @Override
    public void loadData() {
        cityListView.setOnItemClickListener(this);
    }

    private List<City> parseCities(String json) {
        Gson gson = new Gson();
        Type type = new TypeToken<List<City>>() {}.getType();
        return gson.fromJson(json, type);
    }

    /**
     * The sort key is one char per city, for example "beijing" gives 'B'. Cities sharing a letter
     * compare equal, and Collections.sort is stable, so they keep their order from the file.
     */
    private void sortByPinyin(List<City> cities) {
        for (City c : cities) {
            c.setPinyin(PinyinUtils.toPinyin(c.getCity()).toUpperCase().charAt(0));
        }
        Collections.sort(cities, new Comparator<City>() {
            @Override
            public int compare(City a, City b) {
                if(a.getPinyin() > b.getPinyin())
                    return 1;
                else if(a.getPinyin() < b.getPinyin())
                    return -1;
                else return 0;
            }
        });
    }

    /**
     * Concatenates the lines with their terminators removed, which leaves JSON whitespace-only
     * line breaks harmless. If opening or reading fails, the stack trace is printed and the text
     * read so far is returned, which may be an empty string.
     */
    public String readAssetFile(String fileName) {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            AssetManager am = getAssets();
            reader = new BufferedReader(new InputStreamReader(am.open(fileName)));
            String next = "";
            while (null != (next = reader.readLine())) {
                builder.append(next);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The reader is closed whether or not reading succeeded; a failure while closing is
            // only printed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent result = new Intent();
        // The item comes from the adapter at the tapped position and is cast to City.
        result.putExtra(EXTRA_CITY, (City)cityListView.getItemAtPosition(position));
        setResult(260, result);
        finish();
    }
}
