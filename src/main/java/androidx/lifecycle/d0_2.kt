@file:JvmName("d0_2")

package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * [CoroutineScope] stored as a tag of this [ViewModel], created on first use.
 *
 * The scope is bound to
 * [Dispatchers.Main] (immediate) &
 * a [SupervisorJob]
 */
fun ViewModel.a(): CoroutineScope {
    // Reuses the scope already stored, so every call on one ViewModel returns the same scope.
    val scope: CoroutineScope? = this.getTag(JOB_KEY)
    if (scope != null) {
        return scope
    }
    // If another scope was stored first, setTagIfAbsent returns that one instead. Being Closeable,
    // the scope is cancelled when the ViewModel closes its tags on clear. With a SupervisorJob,
    // one failing child does not cancel its siblings.
    return setTagIfAbsent(
        JOB_KEY, c_2(SupervisorJob() + Dispatchers.Main.immediate)
    )
}

private const val JOB_KEY = "androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY"
