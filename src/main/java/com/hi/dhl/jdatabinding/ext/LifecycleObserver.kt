/*
 * Calls the destroyed callback once the source owner's lifecycle reaches DESTROYED, then detaches
 * itself.
 */
package com.hi.dhl.jdatabinding.ext

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserver(private var lifecycle: Lifecycle?, private val destroyed: () -> Unit) :
    LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (source.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            destroyed.invoke()
            // Nulling the field after removal means a repeated DESTROYED event still runs the
            // callback but skips removal.
            lifecycle?.run {
                removeObserver(this@LifecycleObserver)
                lifecycle = null
            }
        }
    }
}
