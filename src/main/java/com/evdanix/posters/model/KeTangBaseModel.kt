package com.evdanix.posters.model

import java.io.Serializable

/**
 * 课堂接口的返回：{"state": 0, "stateInfo": "...", "resInfo": ...}
 */
class KeTangBaseModel<T> : Serializable {
    var state: Int = 0
    var stateInfo: String? = null
    var resInfo: T? = null
}
