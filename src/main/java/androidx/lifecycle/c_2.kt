package androidx.lifecycle

import java.io.Closeable
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * [Closeable] [CoroutineScope] over the given context; closing it cancels that context.
 */
class c_2(
    private val context: CoroutineContext
) : Closeable, CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() {
            return context
        }

    override fun close() {
        // Cancels the Job held in the context, and with it every coroutine started in this scope.
        coroutineContext.cancel()
    }
}
