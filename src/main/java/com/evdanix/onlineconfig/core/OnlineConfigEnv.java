/*
 * Stores the environment code straight into the static OnlineConfigConstants.SERVER_CODE, where
 * later readers of that field see it.
 */
package com.evdanix.onlineconfig.core;

import com.evdanix.onlineconfig.api.OnlineConfigConstants;

/**
 * 在线配置的服务器环境: 1 测试, 2 预发布, 3 正式 (OnlineConfigConstants.SERVER_CODE)
 */
public class OnlineConfigEnv {

    public static void setType(int type) {
        OnlineConfigConstants.SERVER_CODE = type;
    }
}
