/*
 * A bean of nine annotated fields, each with a plain getter and setter and no checks; each b_2
 * string matches its field's name, and only id also carries e_2. vodId and title are the only
 * reference fields and alone can be null; the ints and the long start at 0.
 */
package com.evdanix.living_sdk.living.cache;

import com.d.a.c.a.b_2;
import com.d.a.c.a.e_2;
import com.d.a.c.a.h;

/**
 * A replay a user played: which replay and class, its title, size and length, and when it was
 * last played.
 */
@h(a = "RecordPlayHistory")
public class RecordPlayHistory {

    @b_2(a = "id")
    @e_2
    private int id;

    @b_2(a = "vodId")
    private String vodId;

    /**
     * skuId and classId are ints while vodId is a String, so the replay and its class are keyed by
     * different types.
     */
    @b_2(a = "skuId")
    private int skuId;

    @b_2(a = "classId")
    private int classId;

    @b_2(a = "userId")
    private int userId;

    @b_2(a = "title")
    private String title;

    @b_2(a = "duration")
    private int duration;

    /**
     * An int, so its largest value is 2,147,483,647.
     */
    @b_2(a = "fileSize")
    private int fileSize;

    /**
     * The only long field; nothing here fixes its unit.
     */
    @b_2(a = "playTime")
    private long playTime;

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

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }
}
