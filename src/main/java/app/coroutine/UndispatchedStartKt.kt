/*
 * Runs a suspend lambda on the calling thread, bypassing any dispatcher. Both functions follow the
 * same path: they let debug probes wrap the completion, install the completion context's
 * thread-local elements, run the body, and restore those elements in a finally block. A thrown
 * error or an immediate result then goes to the completion. A suspended result is left for the
 * coroutine to resume itself later.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

/**
 * Runs the coroutine in the current thread up to its first suspension,
 * with the thread context of [completion] installed meanwhile.
 */
public fun <T> (suspend () -> T).startUndispatched(completion: Continuation<T>) {
    // All later calls must use the returned completion, since the probe may have wrapped the one
    // passed in.
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(actualCompletion)
        } finally {
            // This runs in finally so the thread-local state is reset even when the body throws.
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // An error thrown before the first suspension is delivered to the completion instead of
        // propagating to the caller. The return skips the success path.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // The suspended marker means the coroutine will resume its completion itself when it finishes,
    // so resuming here as well would complete it twice.
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

/**
 * Uses the same sequence as startUndispatched, but binds receiver as the lambda's this.
 */
public fun <R, T> (suspend R.() -> T).startUndispatchedWithReceiver(receiver: R, completion: Continuation<T>) {
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(value as T))
    }
}
