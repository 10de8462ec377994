/*
 * Holds a consecutive-day count and a list of Long entries as a serializable bean. Both are stored
 * as given.
 */
package com.torvofen.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class StudyCalendarBean implements Serializable {
    private int continuityDays;
    /**
     * Null until set. The setter keeps the caller's list instance, so later changes to that list
     * show through the getter.
     */
    private ArrayList<Long> calendar;

    public int getContinuityDays() {
        return continuityDays;
    }

    public void setContinuityDays(int continuityDays) {
        this.continuityDays = continuityDays;
    }

    public ArrayList<Long> getCalendar() {
        return calendar;
    }

    public void setCalendar(ArrayList<Long> calendar) {
        this.calendar = calendar;
    }
}
