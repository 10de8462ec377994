package com.evdanix.duiba.base_core.kt.ext

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import mainthread.MainScheduler
import io.reactivex.Observable
import iothread.IoScheduler

fun <T> Observable<T>.applySchedulers(): Observable<T> {
    return this.subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread())
}

/**
 * Same scheduling as applySchedulers, plus bindToLifecycle, so the stream ends along with the
 * activity's lifecycle.
 */
fun <T> Observable<T>.applySchedulersWithLifeCycle(rxAppCompatActivity: RxAppCompatActivity)
: Observable<T> {
    return this.subscribeOn(IoScheduler.io())
            .observeOn(MainScheduler.mainThread())
            .compose(rxAppCompatActivity.bindToLifecycle())
}
