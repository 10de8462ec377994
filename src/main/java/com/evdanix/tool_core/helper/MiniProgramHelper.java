package com.evdanix.tool_core.helper;

import android.text.TextUtils;

/**
 * 微信小程序返回 app 时带回的自定义内容 (extMsg)
 */
public class MiniProgramHelper {

    /**
     * 非空的 extMsg 通过 EventBus 发给打开小程序的页面
     */
    public static void handleExtMsg(String extMsg) {
        if (TextUtils.isEmpty(extMsg)) {
            return;
        }
        EventBusHelper.post(extMsg);
    }
}
