package com.evdanix.duiba.base_core.http

/**
 * The forum servers' reply: state 0 is success, stateInfo the server's message, resInfo the data.
 */
class BaseModle<T> {
    var state: Int = 0
    var stateInfo: String? = null
    var resInfo: T? = null
}
