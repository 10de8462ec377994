/*
 * Static companion accessors map an i_2 instance to a DispatchQueue or a Lifecycle.State without
 * reading the instance.
 */
package androidx.lifecycle

import androidx.annotation.MainThread
import androidx.lifecycle.DispatchQueue

/**
 * Both accessors always fail with a [NullPointerException].
 */
@MainThread
class i_2 {
    companion object {
        @JvmStatic
        internal fun a(instance: i_2): DispatchQueue = throw NullPointerException()

        @JvmStatic
        fun b(instance: i_2): Lifecycle.State = throw NullPointerException()
    }
}
