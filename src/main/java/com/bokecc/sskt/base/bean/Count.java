/*
 * A Serializable pair of int counters, class count and audience count. Each starts at zero and is
 * returned unchanged by its getter once set.
 */
package com.bokecc.sskt.base.bean;

import java.io.Serializable;

public class Count implements Serializable{

    private int classCount;
    private int audienceCount;

    public int getAudienceCount() {
        return audienceCount;
    }

    public void setAudienceCount(int audienceCount) {
        this.audienceCount = audienceCount;
    }

    public int getClassCount() {
        return classCount;
    }

    public void setClassCount(int classCount) {
        this.classCount = classCount;
    }
}
