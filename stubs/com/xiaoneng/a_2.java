// Stand-in for a renamed class of the Xiaoneng chat module: a(context) is the chat's jump action, as
// XiaonengHelper.getJumpAction gives it.
package com.xiaoneng;

import android.content.Context;

public class a_2 {
    public static String a(Context context) {
        return XiaonengHelper.getJumpAction(context);
    }
}
