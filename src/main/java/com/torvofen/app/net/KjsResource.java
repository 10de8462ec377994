package com.torvofen.app.net;

/**
 * The state of one request as KjsHttpObserver reports it: status 2 loading, 1 success, 0 failure,
 * with the message, the data and, on failure, the server's code.
 */
public class KjsResource<T> {
    private int status;
    private String message;
    private T data;
    private String failureCode;

    public KjsResource(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getFailureCode() {
        return failureCode;
    }

    public void setFailureCode(String failureCode) {
        this.failureCode = failureCode;
    }
}
