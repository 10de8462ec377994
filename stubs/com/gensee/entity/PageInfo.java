// Stand-in for gensee's PageInfo (com.gensee.entity.PageInfo; the gensee SDK is not served): a
// document page of a replay and when (milliseconds into the replay) it was shown.
package com.gensee.entity;

public class PageInfo {

    private final int timeStamp;
    private final String title;

    public PageInfo(int timeStamp, String title) {
        this.timeStamp = timeStamp;
        this.title = title;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public String getTitle() {
        return title;
    }
}
