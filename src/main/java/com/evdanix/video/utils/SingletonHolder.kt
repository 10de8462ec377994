/*
 * Builds a single instance lazily from a creator function and returns that same instance on every
 * later call. Concurrent first calls are handled with double-checked locking on the holder.
 */
package com.evdanix.video.utils

open class SingletonHolder<out T : Any, in A>(creator: (A) -> T) {
    /**
     * Nullable so that it can be cleared once the instance exists.
     */
    private var creator: ((A) -> T)? = creator
    /**
     * Volatile so that a thread skipping the lock still sees a fully published instance.
     */
    @Volatile private var instance: T? = null

    /**
     * Only the first successful call uses arg. Later calls return the cached instance and ignore
     * their argument.
     */
    fun getInstance(arg: A): T {
        val i = instance
        if (i != null) {
            return i as T
        }

        return synchronized(this) {
            // Read again inside the lock, because another thread may have created the instance
            // while this one waited.
            val i2 = instance
            if (i2 != null) {
                i2 as T
            } else {
                val created = creator!!(arg)
                instance = created
                // Releasing the creator drops anything it captured. It is never needed again,
                // because instance is already set.
                creator = null
                created as T
            }
        }
    }
}
