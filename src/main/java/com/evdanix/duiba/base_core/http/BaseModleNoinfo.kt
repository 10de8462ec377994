package com.evdanix.duiba.base_core.http

/**
 * A forum server reply that carries no data: state 0 is success, stateInfo the server's message.
 */
class BaseModleNoinfo {
    var state: Int = 0
    var stateInfo: String? = null
}
