package com.torvofen.app.customview.calendar;

import java.util.ArrayList;

import hirondelle.date4j.DateTime;

/**
 * The days that a month view of a calendar shows: whole weeks from startDayOfWeek (1 is Sunday),
 * with the end of the month before and the start of the month after.
 */
public class CalendarUtil {

    /**
     * @param sixWeeks always six rows, so that every month takes the same height
     */
    public static ArrayList<DateTime> getMonthDays(int month, int year, int startDayOfWeek, boolean sixWeeks) {
        ArrayList<DateTime> days = new ArrayList<>();
        DateTime first = new DateTime(year, month, 1, 0, 0, 0, 0);
        DateTime last = first.plusDays(first.getNumDaysInMonth() - 1);

        // date4j: 1 is Sunday ... 7 is Saturday.
        int lead = first.getWeekDay() - startDayOfWeek;
        if (lead < 0) lead += 7;
        for (int i = lead; i > 0; i--) {
            days.add(first.minusDays(i));
        }
        for (int i = 0; i < first.getNumDaysInMonth(); i++) {
            days.add(first.plusDays(i));
        }
        int endDayOfWeek = startDayOfWeek - 1;
        if (endDayOfWeek == 0) endDayOfWeek = 7;
        int trail = endDayOfWeek - last.getWeekDay();
        if (trail < 0) trail += 7;
        for (int i = 1; i <= trail; i++) {
            days.add(last.plusDays(i));
        }
        if (sixWeeks) {
            DateTime next = days.get(days.size() - 1);
            while (days.size() < 42) {
                next = next.plusDays(1);
                days.add(next);
            }
        }
        return days;
    }
}
