package com.evdanix.video.bean;

/**
 * How many people have asked about a course.
 */
public class ConsultBean {
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
