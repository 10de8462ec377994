package com.evdanix.duiba.base_core.http

/**
 * Result of one forum request: onSuccsess with the data, or onFailure with whatever data came and
 * the cause.
 */
interface OnHttpResponseListenner<T> {

    fun onSuccsess(t: T?)

    fun onFailure(t: T?, throwable: Throwable)
}
