package com.torvofen.app.bean;

/**
 * Posted on EventBus when WeChat answers a pay request: code is WeChat's errCode, unchanged
 * (0 paid, -1 failed, -2 cancelled).
 */
public class PayWxResultEvent {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
