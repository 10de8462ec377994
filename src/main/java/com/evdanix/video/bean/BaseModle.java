/*
 * Read-only holder of one server reply: a numeric state, its message text and a payload whose type
 * the caller picks.
 */
package com.evdanix.video.bean;

import java.io.Serializable;

/**
 * The servers' reply envelope: {"state": 0, "stateInfo": "...", "resInfo": ...}.
 */
public class BaseModle<T> implements Serializable {
    private int state;
    private String stateInfo;
    /**
     * Java serialization of the reply fails unless the payload held here is serializable.
     */
    private T resInfo;

    public int getState() {
        return state;
    }

    public String getStateInfo() {
        return stateInfo;
    }

    public T getResInfo() {
        return resInfo;
    }
}
