/*
 * Callback for requests made through HttpAsyncUtil. Success does nothing here, and failure reports
 * an error state to the caller's Handler through the Message and Bundle given at construction. It
 * also holds the key and time string that postCache sets on it.
 */
package com.evdanix.living_sdk.living.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.d.a.d.c_2;
import com.d.a.e.a.d_2;

public class MyRequestCallBack extends d_2<String> {
    /**
     * handler的回调来的消息
     */
    Message msg;
    /**
     * bundle
     */
    Bundle data;

    /**
     * 消息处理的Handler
     */
    Handler handler;

    /**
     * 构造函数
     */
    public MyRequestCallBack(Message msg, Bundle data, Handler handler) {
        this.msg = msg;
        this.data = data;
        this.handler = handler;
    }

    @Override
    public void onSuccess(com.d.a.e.d_2<String> responseInfo) {
    }

    @Override
    public void onFailure(c_2 error, String msgstr) {
        // Sends a separate GET to a fixed external address only to log whether it answers; its
        // result does not affect the message sent below.
        HttpAsyncUtil.getInstance().get("http://www.baidu.com",
                new d_2<String>() {
                    @Override
                    public void onSuccess(com.d.a.e.d_2<String> responseInfo) {
                        com.d.a.g.c_2.b("=========================ping baidu success");
                    }

                    @Override
                    public void onFailure(c_2 error, String msg) {
                        com.d.a.g.c_2.b("=========================ping baidu fail");
                    }
                });
        // The caller's Handler receives state 1 and a user-facing error text in the supplied
        // Bundle.
        data.putInt("state", 1);
        data.putString("stateInfo", "网络睡着了(ㄒoㄒ)");
        msg.setData(data);
        handler.sendMessage(msg);
        com.d.a.g.c_2.b(msgstr + "");
    }

    public String getUrlDb() {
        return urlDb;
    }

    public void setUrlDb(String urlDb) {
        this.urlDb = urlDb;
    }

    public String getTimeDb() {
        return timeDb;
    }

    public void setTimeDb(String timeDb) {
        this.timeDb = timeDb;
    }

    private String urlDb;
    private String timeDb;
}
