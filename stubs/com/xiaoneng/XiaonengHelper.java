// Stand-in for the Xiaoneng chat module's helper: getJumpAction names the broadcast action that asks
// the host app (by its package name) to open the customer chat.
package com.xiaoneng;

import android.content.Context;

public class XiaonengHelper {
    public static String getJumpAction(Context context) {
        return context.getPackageName() + ".xiaoneng.open";
    }
}
