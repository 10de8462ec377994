package utils

import androidx.lifecycle.Lifecycle
import com.hi.dhl.jdatabinding.ext.LifecycleObserver

/**
 * Runs a callback once the lifecycle's owner is destroyed.
 */
object LifecycleHelper {

    @JvmStatic
    fun observeDestroy(lifecycle: Lifecycle, destroyed: () -> Unit) {
        lifecycle.addObserver(LifecycleObserver(lifecycle, destroyed))
    }
}
