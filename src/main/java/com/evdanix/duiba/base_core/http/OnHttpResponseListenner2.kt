package com.evdanix.duiba.base_core.http

import io.reactivex.disposables.Disposable

/**
 * Result of one forum request: onSubscribe with the request's Disposable (so the caller can cancel
 * it), then onSuccsess with the data or onFailure with whatever data came and the cause.
 */
abstract class OnHttpResponseListenner2<T> {

    open fun onSubscribe(d: Disposable) {
    }

    abstract fun onSuccsess(t: T?)

    abstract fun onFailure(t: T?, throwable: Throwable)
}
