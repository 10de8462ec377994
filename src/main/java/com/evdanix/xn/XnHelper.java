/*
 * Opens the chat screen from an activity through XnManager.startChat.
 */
package com.evdanix.xn;

import android.app.Activity;

/**
 * 页面上打开小能客服会话的入口。
 */
public class XnHelper {

    public static void openChat(Activity activity) {
        XnManager.startChat(activity);
    }
}
