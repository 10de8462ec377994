/*
 * Stored row that pairs a request key with the time string from HttpAsyncUtil.postCache. That
 * method skips a POST when a row matching both fields exists; the no-argument constructor leaves
 * both fields null.
 */
package com.evdanix.living_sdk.living.http;

import com.d.a.c.a.h;
import com.evdanix.living_sdk.living.cache.BaseEntityAuto;

@h(a = "MyHttpCache")
public class MyHttpCache extends BaseEntityAuto {
    private String url;
    private String connectTime;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(String connectTime) {
        this.connectTime = connectTime;
    }

    public MyHttpCache(String url, String connectTime) {
        this.url = url;
        this.connectTime = connectTime;
    }

    public MyHttpCache() {
    }
}
