/*
 * Calls update on the main thread every millis milliseconds, first after one interval, until the
 * returned Disposable is disposed; stream errors are only logged.
 */
package com.evdanix.duiba.luntan.voiceplay

import com.tencent.mars.xlog.Log

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

fun startTimer(millis: Long, update: () -> Unit): Disposable = Observable.interval(
        millis, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe({
    update()
}, {
    Log.e("timer", it.message)
})
