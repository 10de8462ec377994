// Stand-in for the Xiaoneng chat module's entry class: getAction names the broadcast action that
// asks the host app to open the customer chat, as XiaonengHelper.getJumpAction gives it.
package com.xiaoneng;

import android.content.Context;

public class XiaoNeng {
    public static String getAction(Context context) {
        return XiaonengHelper.getJumpAction(context);
    }
}
