package utils

import androidx.lifecycle.Lifecycle
import com.hi.dhl.jdatabinding.ext.LifecycleObserver

/**
 * Calls back once the lifecycle is destroyed.
 */
object LifecycleHelper {
    @JvmStatic
    fun observeDestroy(lifecycle: Lifecycle, destroyed: () -> Unit) {
        lifecycle.addObserver(LifecycleObserver(lifecycle, destroyed))
    }
}
