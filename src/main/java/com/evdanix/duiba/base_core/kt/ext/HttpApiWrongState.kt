package com.evdanix.duiba.base_core.kt.ext

/**
 * Why a forum request failed, as put on the Throwable by ApiObserver (Throwable.httpApiFailureCause).
 */
object HttpApiWrongState {
    /** The server answered without data. */
    const val FAILURE_CAUSE_NO_INFO = "failure_cause_no_info"
    /** The server answered with a state other than success. */
    const val FAILURE_CAUSE_WRONGSTATE = "failure_cause_wrongstate"
    /** No network. */
    const val FAILURE_CAUSE_NO_NET = "failure_cause_no_net"
    /** Any other error. */
    const val FAILURE_CAUSE_OHTHER = "failure_cause_other"
}
