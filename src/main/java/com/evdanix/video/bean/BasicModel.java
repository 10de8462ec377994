package com.evdanix.video.bean;

/**
 * The answer envelope of the course servers: statusCode "000000" means success, statusText
 * explains a failure, data carries the result.
 */
public class BasicModel<T> {
    private String statusCode;
    private String statusText;
    private T data;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
