package com.evdanix.duiba.base_core.http

import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.base_core.kt.ext.baseModleNoInfo
import com.evdanix.duiba.base_core.kt.ext.httpApiFailureCause
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.IOException

/**
 * Observer of one forum reply (BaseModle or BaseModleNoinfo). A reply with state 0 goes to
 * onSuccess; otherwise onFailure gets the reply and a Throwable whose httpApiFailureCause says why
 * (HttpApiWrongState). With noInfo false a reply without resInfo counts as a failure too.
 */
abstract class ApiObserver<T> @JvmOverloads constructor(private val noInfo: Boolean = false) : Observer<T> {

    abstract fun onSuccess(t: T)

    abstract fun onFailure(t: T?, e: Throwable)

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: T & Any) {
        val state: Int
        val stateInfo: String?
        var hasInfo = true
        when (t) {
            is BaseModle<*> -> {
                state = t.state
                stateInfo = t.stateInfo
                hasInfo = t.resInfo != null
            }
            is BaseModleNoinfo -> {
                state = t.state
                stateInfo = t.stateInfo
            }
            else -> {
                onSuccess(t)
                return
            }
        }
        if (state != 0) {
            val e = Throwable(stateInfo ?: "state $state")
            e.httpApiFailureCause = HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE
            e.baseModleNoInfo = BaseModleNoinfo().also { it.state = state; it.stateInfo = stateInfo }
            onFailure(t, e)
        } else if (!noInfo && !hasInfo) {
            val e = Throwable(stateInfo ?: "no info")
            e.httpApiFailureCause = HttpApiWrongState.FAILURE_CAUSE_NO_INFO
            onFailure(t, e)
        } else {
            onSuccess(t)
        }
    }

    override fun onError(e: Throwable) {
        e.httpApiFailureCause = if (e is IOException) HttpApiWrongState.FAILURE_CAUSE_NO_NET else HttpApiWrongState.FAILURE_CAUSE_OHTHER
        onFailure(null, e)
    }

    override fun onComplete() {
    }
}
