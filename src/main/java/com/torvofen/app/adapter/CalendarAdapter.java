/*
 * Shows one centred TextView per DateTime in the given list, greys days outside the adapter's
 * month and year, and puts a dot background on days listed by setStudyDates. Study days are kept
 * as year-month-day strings built by key. A Date and a DateTime therefore match only when both
 * sides pass the same numbers.
 */
package com.torvofen.app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvofen.app.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import hirondelle.date4j.DateTime;

/**
 * The days of a month view: days of other months are grey, the days on which the user studied
 * are marked.
 */
public class CalendarAdapter extends BaseAdapter {

    private final Context context;
    private final Integer month;
    private final Integer year;
    private final ArrayList<DateTime> days;
    private final Set<String> studyDays = new HashSet<>();

    public CalendarAdapter(Context context, Integer month, Integer year, ArrayList<DateTime> days) {
        this.context = context;
        this.month = month;
        this.year = year;
        this.days = days;
    }

    /** Marks the days of these dates; null marks none. */
    public void setStudyDates(ArrayList<Date> dates) {
        studyDays.clear();
        if (dates != null) {
            Calendar calendar = Calendar.getInstance();
            for (Date date : dates) {
                calendar.setTime(date);
                // Calendar counts months from 0 and DateTime from 1, so 1 is added. A date in the
                // third month gives MONTH 2 and key y-3-d, which matches that day's DateTime.
                studyDays.add(key(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public DateTime getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a TextView is reused; anything else gets a new one.
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        text.setGravity(Gravity.CENTER);
        DateTime day = getItem(position);
        text.setText(String.valueOf(day.getDay()));
        // equals, not ==, because these are boxed Integers and years lie outside the small range
        // Java caches.
        boolean inMonth = day.getMonth().equals(month) && day.getYear().equals(year);
        text.setTextColor(context.getResources().getColor(inMonth ? R.color.rh_color2 : R.color.rh_color21));
        if (studyDays.contains(key(day.getYear(), day.getMonth(), day.getDay()))) {
            text.setBackgroundResource(R.drawable.shape_dot_select);
        } else {
            // Reused views must lose an earlier dot.
            text.setBackgroundResource(0);
        }
        return text;
    }

    private static String key(int year, int month, int day) {
        return year + "-" + month + "-" + day;
    }
}
