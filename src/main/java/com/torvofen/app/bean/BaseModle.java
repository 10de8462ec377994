package com.torvofen.app.bean;

/**
 * The envelope of the app's server answers. The current API sends statusCode ("000000" is
 * success), statusText and data; the older one sends state (200 is success), stateInfo and
 * resInfo.
 */
public class BaseModle<T> {

    private T data;
    private String statusCode;
    private String statusText;

    private int state;
    private String stateInfo;
    private T resInfo;

    public T getData() {
        return data;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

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
