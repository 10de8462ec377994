package com.evdanix.onlineconfig.bean

import java.io.Serializable

/**
 * 最新版本信息：{"version": "1.2.0", "vipState": 0, "content": "...", "downloadUrl": "..."}.
 * vipState 0 prompts everyone, 1 only non-VIP users, 2 only VIP users.
 */
class VersionBean : Serializable {
    var version: String? = null
    var vipState: Int = 0
    var content: String? = null
    var downloadUrl: String? = null
}
