package com.evdanix.living_sdk.living.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import android.os.Bundle;

/**
 * A main-thread handler for the live API's replies. A message's arg1 tells the outcome:
 * {@link #SUCCESS} with the reply's fields in its data bundle (state and the values),
 * {@link #EXCEPTION} with the server's message in obj, {@link #FAIL} with the failure text in obj.
 * Screens override the callback they need.
 */
public class ServerHandler extends Handler {

    public static final int SUCCESS = 0;
    public static final int EXCEPTION = 1;
    public static final int FAIL = 2;

    public ServerHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.arg1) {
            case SUCCESS:
                onSuccess(msg.what, msg.getData());
                break;
            case EXCEPTION:
                onException(msg.what, msg.obj == null ? null : String.valueOf(msg.obj));
                break;
            case FAIL:
                onFail(msg.obj == null ? null : String.valueOf(msg.obj));
                break;
            default:
                break;
        }
    }

    public void onSuccess(int what, Bundle bundle) {
    }

    public void onException(int what, String message) {
    }

    public void onFail(String message) {
    }
}
