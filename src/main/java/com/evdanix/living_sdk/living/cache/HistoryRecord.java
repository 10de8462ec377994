/*
 * Holds one replay's watch position in four annotated fields, each read and written through a
 * plain getter and setter; values are kept exactly as given, with no range or null checks.
 */
package com.evdanix.living_sdk.living.cache;

import com.d.a.c.a.b_2;
import com.d.a.c.a.e_2;
import com.d.a.c.a.h;

/**
 * How far a replay was watched: its id, the position reached and its whole length.
 */
@h(a = "HistoryRecord")
public class HistoryRecord {

    /**
     * Only id carries e_2 as well as b_2; it stays 0 until set.
     */
    @b_2(a = "id")
    @e_2
    private int id;

    @b_2(a = "vodId")
    private String vodId;

    /**
     * No check ties progress to duration; either may exceed the other.
     */
    @b_2(a = "progress")
    private int progress;

    @b_2(a = "duration")
    private int duration;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVodId() {
        return vodId;
    }

    public void setVodId(String vodId) {
        this.vodId = vodId;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
