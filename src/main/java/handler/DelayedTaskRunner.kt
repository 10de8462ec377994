package handler

import android.os.Handler
import android.os.Looper

/**
 * Runs tasks and messages on the main thread, now or after a delay; messages go to the optional
 * callback. removeCallbacksAndMessages(null) drops everything still waiting (callers do so when
 * their screen goes away).
 */
class DelayedTaskRunner @JvmOverloads constructor(callback: Handler.Callback? = null) {

    private val handler = Handler(Looper.getMainLooper(), callback)

    fun post(task: Runnable): Boolean = handler.post(task)

    fun postDelayed(task: Runnable, delayMillis: Long): Boolean = handler.postDelayed(task, delayMillis)

    /** Sends an empty message with this what to the callback after delayMillis. */
    fun postDelayed(what: Int, delayMillis: Long): Boolean = handler.sendEmptyMessageDelayed(what, delayMillis)

    fun removeCallbacks(task: Runnable) = handler.removeCallbacks(task)

    fun removeCallbacksAndMessages(token: Any?) = handler.removeCallbacksAndMessages(token)
}
