@file:OptIn(InternalCoroutinesApi::class)

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

/**
 * Dispatches an already created coroutine in a cancellable way.
 * If dispatching throws, [fatalCompletion] is resumed with the error and the error is rethrown.
 */
fun Continuation<Unit>.startCreatedCancellable(fatalCompletion: Continuation<*>) {
    // Interception happens here, so the coroutine is queued on the dispatcher of its own context
    // instead of running in the caller's frame.
    try {
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        failAndRethrow(fatalCompletion, e)
    }
}

/**
 * The body is created unintercepted and then intercepted, so its first step runs on the
 * completion's dispatcher. Being cancellable, that step does not run if the job is already
 * cancelled.
 */
@InternalCoroutinesApi
fun <T> (suspend () -> T).startCancellable(completion: Continuation<T>) {
    try {
        createCoroutineUnintercepted(completion).intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        failAndRethrow(completion, e)
    }
}

fun <R, T> (suspend R.() -> T).startCancellableWithReceiver(
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) {
    try {
        createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        failAndRethrow(completion, e)
    }
}

// Reports the failure to the completion and still propagates it to the caller.
private fun failAndRethrow(completion: Continuation<*>, e: Throwable) {
    // The completion is resumed first so it sees the failure even if the caller catches the
    // rethrown error.
    completion.resumeWith(Result.failure(e))
    throw e
}
