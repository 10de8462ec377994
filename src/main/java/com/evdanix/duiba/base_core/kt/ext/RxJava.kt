package com.evdanix.duiba.base_core.kt.ext

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import mainthread.MainScheduler
import io.reactivex.Observable as k_2
import iothread.IoScheduler

fun <T> k_2<T>.applySchedulers(): k_2<T> {
    return this.subscribeOn(IoScheduler.io()).observeOn(MainScheduler.mainThread())
}

/**
 * Same scheduling as applySchedulers, plus bindToLifecycle, so the stream ends along with the
 * activity's lifecycle.
 */
fun <T> k_2<T>.applySchedulersWithLifeCycle(rxAppCompatActivity: RxAppCompatActivity)
: k_2<T> {
    return this.subscribeOn(IoScheduler.io())
            .observeOn(MainScheduler.mainThread())
            .compose(rxAppCompatActivity.bindToLifecycle())
}
