// Stand-in for a renamed class of the Xiaoneng chat module: one instance per application that keeps
// the unread chat message count the app hands it with a(count).
package com.xiaoneng;

import android.content.Context;

public class b_2 {
    private static b_2 instance;
    private volatile int unreadCount;

    private b_2() {
    }

    public static synchronized b_2 a(Context context) {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }

    public void a(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
