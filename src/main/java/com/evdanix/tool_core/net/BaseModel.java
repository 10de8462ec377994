/*
 * Generic envelope for a server response: an integer state, a message and a typed payload, with
 * plain getters and setters.
 */
package com.evdanix.tool_core.net;

/**
 * 接口返回的数据模型: state 为 0 时 resInfo 是请求的数据, 否则 stateInfo 说明原因
 */
public class BaseModel<T> {

    private int state;
    private String stateInfo;
    private T resInfo;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStateInfo() {
        // Never returns null: a missing message reads as "", so callers can display or concatenate
        // it without a check.
        return stateInfo == null ? "" : stateInfo;
    }

    public void setStateInfo(String stateInfo) {
        this.stateInfo = stateInfo;
    }

    public T getResInfo() {
        return resInfo;
    }

    public void setResInfo(T resInfo) {
        this.resInfo = resInfo;
    }

    @Override
    public String toString() {
        return "BaseModel{state=" + state + ", stateInfo='" + stateInfo + "', resInfo=" + resInfo + "}";
    }
}
