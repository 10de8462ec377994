/*
 * Holds the parsed internal-build reply; every field is nullable, so a reply missing
 * curInternalInfo or any inner value leaves that field null.
 */
package com.evdanix.onlineconfig.bean

import java.io.Serializable

/**
 * 内测版本信息：{"curInternalInfo": {"id": 1, "content": "...", "downloadUrl": "..."}}
 */
class OnlineInternalBean : Serializable {
    var curInternalInfo: InternalInfoBean? = null

    class InternalInfoBean : Serializable {
        var id: Int? = null
        /** 内测说明，'@' 表示换行 */
        var content: String? = null
        var downloadUrl: String? = null
    }
}
