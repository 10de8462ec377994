package com.torvofen.app.bean;

/**
 * Posted when WeChat answers a pay request of the pay page: code is WeChat's errCode (0 paid,
 * -1 failed, -2 cancelled).
 */
public class PayWxResult {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
