/*
 * Shows the current month as a day grid under a Sunday-first weekday header, and marks the study
 * days cached as JSON under "study_calendar". initData builds the weekday names and parses the
 * cache. bindListeners fills the title and both grids and creates calendarAdapter. onResume parses
 * the cache again and hands the study dates to that adapter. The views themselves are bound by
 * StudyCalendarFragment_.
 */
package com.torvofen.app.fragment.studyplan;

import android.text.TextUtils;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvofen.app.adapter.CalendarAdapter;
import com.torvofen.app.adapter.WeekdayAdapter;
import com.torvofen.app.base.BaseFragment;
import com.torvofen.app.bean.StudyCalendarBean;
import com.torvofen.app.cache.CacheManager;
import com.torvofen.app.customview.calendar.CalendarUtil;
import com.torvofen.app.util.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import hirondelle.date4j.DateTime;

/**
 * 功能：日历页面
 */
public class StudyCalendarFragment extends BaseFragment {

    //星期的名字
    ArrayList<String> weekdayNames;

    //星期gridView
    GridView weekdayGrid;

    //天gridView
    GridView dayGrid;

    //时间
    TextView dateView;

    //天数集
    protected   ArrayList<DateTime> dayList;

    //天adapter
    CalendarAdapter calendarAdapter;

    //日历
    StudyCalendarBean calendarBean = null;

    @Override
    protected void initData() {
        weekdayNames = new ArrayList<>();
        weekdayNames.add("日");
        weekdayNames.add("一");
        weekdayNames.add("二");
        weekdayNames.add("三");
        weekdayNames.add("四");
        weekdayNames.add("五");
        weekdayNames.add("六");

        // An empty or missing cache string leaves calendarBean as it was, null on first creation.
        String info = CacheManager.getInstance(activity).getString("study_calendar");
        if(!TextUtils.isEmpty(info)){
            calendarBean = new Gson().fromJson(info,StudyCalendarBean.class);
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindListeners() {

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so +1 turns March's 2 into 3. Day 1 at midnight makes this
        // the first moment of the month.
        DateTime yearMonth = new DateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, 1, 0, 0,
                0, 0);

        // Gives the year, then 年, then the month without padding; month 3 ends in 3月.
        dateView.setText(yearMonth.getYear() + "年" + yearMonth.getMonth() + "月");

        dayList = CalendarUtil.getMonthDays(yearMonth.getMonth().intValue(), yearMonth.getYear().intValue(), 1,
                true);
        weekdayGrid.setAdapter(new WeekdayAdapter(activity, weekdayNames));

        calendarAdapter = new CalendarAdapter(activity, yearMonth.getMonth(), yearMonth.getYear(), dayList);

        dayGrid.setAdapter(calendarAdapter);
    }


    @Override
    protected void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.debug("StudyCalendarFragment","onresume");
        // Re-read on every resume, so study dates cached after creation appear. If the cache is
        // empty now, calendarBean keeps whatever was parsed before, and those dates stay marked.
        String info = CacheManager.getInstance(activity).getString("study_calendar");
        if(!TextUtils.isEmpty(info)){
            calendarBean = new Gson().fromJson(info,StudyCalendarBean.class);
        }
        // A null bean, a null list or an empty list all clear the marks by passing null.
        if(calendarBean != null && calendarBean.getCalendar() != null && calendarBean.getCalendar().size() > 0 ) {
            ArrayList<Date>  dateList = new ArrayList<>();
            for(Long  time : calendarBean.getCalendar()){
                // Each cached value is taken as milliseconds since the epoch, as new Date(long)
                // expects.
                dateList.add(new Date(time));
            }
            calendarAdapter.setStudyDates(dateList);

        }else{LogUtils.debug("StudyCalendarFragment","onresume22");
            calendarAdapter.setStudyDates(null);
        }

    }
}
