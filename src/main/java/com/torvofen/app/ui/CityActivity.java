/*
 * Lets the user pick a city from a list read from the bundled city.json asset, ordered by the
 * first letter of each name's pinyin, and returns the pick to the caller. loadData attaches an
 * empty adapter and posts a runnable to the handler. That runnable fills cityJson and then sends
 * message 1, whose handling parses, sorts and hands the list to the adapter. Tapping a row returns
 * that City under USER_CITY with USERINFO_CITY_RESULT_CODE and finishes; the close button only
 * finishes.
 */
package com.torvofen.app.ui;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvofen.app.R;
import com.torvofen.app.base.KjsBaseActivity;
import com.torvofen.app.bean.City;
import com.torvofen.app.util.PinyinUtils;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.jakewharton.rxbinding2.view.RxView;
import com.torvofen.app.adapter.CityListAdapter;
import mvvm.BaseViewModel;

public class CityActivity extends KjsBaseActivity {

    /**
     * Result code passed to setResult when a city is chosen, which the caller can compare against
     * in its result callback.
     */
    public static final int USERINFO_CITY_RESULT_CODE = 0x0104;
    public static String USER_CITY = "city";

    private ImageView closeButton;
    private StickyListHeadersListView cityListView;

    List<City> cities;
    CityListAdapter cityAdapter;
    String cityJson;

    /**
     * The handler is created on the main thread, so message 1 parses, sorts and shows the cities
     * there. It relies on cityJson having been filled by the runnable posted in loadData.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                cities = parseCities(cityJson);
                sortCitiesByPinyin(cities);
                cityAdapter.setData(cities);
            }
        }

    };

    private void loadCityJson() {
        // readAssetText joins lines without their line breaks, which leaves JSON intact as long as
        // the breaks fall between tokens.
        cityJson = readAssetText("city.json");
    }

    private void closeActivity(Object event) throws Exception {
        finish();
    }

    private List<City> parseCities(String json) {
        // The anonymous TypeToken subclass keeps the generic List<City> type at runtime, so Gson
        // builds City objects for each element rather than generic maps.
        Type type = new TypeToken<List<City>>() {
        }.getType();
        Gson gson = new Gson();
        List<City> cities = gson.fromJson(json, type);
        return cities;
    }

    private void sortCitiesByPinyin(List<City> cities) {
        // Each city's key is the uppercased first character of PinyinUtils.toPinyin's output, so a
        // result starting with "b" is stored as 'B'; charAt(0) needs that output to be non-empty.
        for (City city : cities) {
            city.setPinyin(PinyinUtils.toPinyin(city.getCity()).toUpperCase().charAt(0));
        }
        // Only that one letter is compared, and Collections.sort is stable, so cities sharing a
        // letter keep their order from the JSON file.
        Collections.sort(cities, new Comparator<City>() {
            @Override
            public int compare(City o1, City o2) {
                if (o1.getPinyin() > o2.getPinyin()) {
                    return 1;
                } else if (o1.getPinyin() < o2.getPinyin()) {
                    return -1;
                }
                return 0;
            }
        });
    }

    public String readAssetText(String filename) {
        StringBuilder buf = new StringBuilder();
        AssetManager asset = this.getAssets();
        // try-with-resources closes the reader, and with it the asset stream, whether reading ends
        // normally or with an exception.
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(asset.open(filename)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                buf.append(line);
            }
        } catch (IOException e) {
            // On an IOException the method still returns whatever was appended before the failure,
            // which may be an empty string.
            e.printStackTrace();
        }
        return buf.toString();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_city;
    }

    @Override
    public void initView(View view) {
        closeButton = (ImageView) findViewById(R.id.kjs_city_iv_close);
        cityListView = (StickyListHeadersListView) findViewById(R.id.city_slist_city);
    }

    @Override
    public void loadData() {
        cities = new ArrayList<>();
        cityAdapter = new CityListAdapter(this);
        // The adapter is attached before any data exists, so the list stays empty until message 1
        // calls setData.
        cityListView.setAdapter(cityAdapter);
        // post queues the runnable on the handler's thread, so the asset is read after loadData
        // returns, and message 1 is queued behind it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadCityJson();
                handler.sendEmptyMessage(1);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initListener() {
        // throttleFirst passes the first click and drops any further clicks within the next two
        // seconds.
        RxView.clicks(closeButton)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(event -> closeActivity(event));

        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // getItemAtPosition reads from the list's adapter; the cast relies on
                // CityListAdapter returning City items.
                intent.putExtra(USER_CITY, (City) cityListView.getItemAtPosition(position));
                setResult(USERINFO_CITY_RESULT_CODE, intent);
                finish();

            }
        });
    }

    @Override
    public BaseViewModel createViewModel() {
        return null;
    }
}
