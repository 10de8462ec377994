/*
 * Extensions that run an Observable's subscription on the IO scheduler and deliver its items on
 * the Android main thread, optionally tied to an activity lifecycle.
 */
package com.evdanix.duiba.base_core.kt.ext

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

fun <T> Observable<T>.applySchedulers(): Observable<T> {
    return this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

fun <T> Observable<T>.applySchedulersWithLifeCycle(rxAppCompatActivity: RxAppCompatActivity)
: Observable<T> {
    // The lifecycle binding stops emissions once the activity reaches its matching closing
    // lifecycle event.
    return this.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(rxAppCompatActivity.bindToLifecycle())
}
