package androidx.lifecycle

import androidx.annotation.MainThread
import androidx.lifecycle.DispatchQueue as d_2

/**
 * Both accessors always fail with a [NullPointerException].
 */
@MainThread
class i_2 {
    companion object {
        @JvmStatic
        internal fun a(instance: i_2): d_2 = throw NullPointerException()

        @JvmStatic
        fun b(instance: i_2): Lifecycle.State = throw NullPointerException()
    }
}
