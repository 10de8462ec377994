/*
 * Response envelope holding a generic payload with a status code and text; both getters turn null
 * into an empty string, so callers can compare them without null checks.
 */
package com.evdanix.audiodown;

/**
 * 对象 model
 */
public class BaseModle<T> {

    private T data;
    private String statusCode;
    private String statusText;
    public T getData() {
        return data;
    }

    public String getStatusCode() {
        return statusCode == null ? "" : statusCode;
    }

    public String getStatusText() {
        return statusText == null ? "" : statusText;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatusText(String message) {
        this.statusText = message;
    }
}
