package com.evdanix.duiba.base_core.http

/**
 * Told once a request is over: with its data, or with null when it failed.
 */
abstract class OnCompleteListenner<T> {
    abstract fun onComplete(t: T?)
}
