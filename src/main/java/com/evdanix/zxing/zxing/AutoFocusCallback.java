/*
 * Turns each auto-focus result into a delayed message, so the handler can request the next focus
 * 1.5 seconds later.
 */
package com.evdanix.zxing.zxing;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

/**
 * 对焦完成后，隔一段时间再请求下一次对焦
 */
public final class AutoFocusCallback implements Camera.AutoFocusCallback {

    private static final long AUTOFOCUS_INTERVAL_MS = 1500L;

    private Handler autoFocusHandler;
    private int autoFocusMessage;

    public void setHandler(Handler autoFocusHandler, int autoFocusMessage) {
        this.autoFocusHandler = autoFocusHandler;
        this.autoFocusMessage = autoFocusMessage;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (autoFocusHandler != null) {
            // The success flag travels as obj. The handler is cleared after sending, so one
            // setHandler call yields at most one message.
            Message message = autoFocusHandler.obtainMessage(autoFocusMessage, success);
            autoFocusHandler.sendMessageDelayed(message, AUTOFOCUS_INTERVAL_MS);
            autoFocusHandler = null;
        }
    }
}
