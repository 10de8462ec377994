package com.evdanix.video.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A main-thread Handler for the player screens. Besides the screen's own message codes it carries
 * two kinds of report: a status (what = MSG_STATUS, arg1 = the status, data = its extras), which
 * handleMessage hands to onStatus, and a text (what = MSG_TEXT, obj = the text), handed to onText.
 * Subclasses override handleMessage for their own codes and call super first.
 */
public class MessageHandler extends Handler {

    public static final int MSG_STATUS = 0x7f0001;
    public static final int MSG_TEXT = 0x7f0002;

    public MessageHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_STATUS) {
            onStatus(msg.arg1, msg.getData());
        } else if (msg.what == MSG_TEXT) {
            onText(msg.obj == null ? null : String.valueOf(msg.obj));
        }
    }

    /** A status report: status code and its extras. */
    public void onStatus(int status, Bundle data) {
    }

    /** A text report. */
    public void onText(String msg) {
    }
}
