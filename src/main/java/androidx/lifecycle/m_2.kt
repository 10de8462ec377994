@file:JvmName("m_2")

package androidx.lifecycle

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Returns the [LifecycleCoroutineScopeImpl] stored in this [Lifecycle]. If none is stored yet,
 * a new one bound to a [SupervisorJob] and [Dispatchers.Main] (immediate) is stored and registered.
 */
fun Lifecycle.a(): LifecycleCoroutineScope {
    // Retries until it either reads a stored scope or wins the compare-and-set.
    while (true) {
        val existing = mInternalScopeRef.get() as LifecycleCoroutineScopeImpl?
        if (existing != null) return existing
        val newScope = LifecycleCoroutineScopeImpl(this, SupervisorJob() + Dispatchers.Main.immediate)
        // Only the thread whose scope is stored registers it, so registration happens once. A
        // scope that loses the race is dropped unregistered.
        if (mInternalScopeRef.compareAndSet(null, newScope)) {
            newScope.register()
            return newScope
        }
    }
}
