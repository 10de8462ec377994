/*
 * Gives one shared ForumCache instance and a companion-level CacheMap of Long-keyed string maps.
 */
package app.support

import store.CacheMap

class ForumCache {
    companion object {
        class SingletonHolder2 {

            companion object {
                val instance = ForumCache()
            }
        }

        val instance: ForumCache get() = SingletonHolder2.instance

        var cache = CacheMap<Long, CacheMap<Long, String>>()
    }
}
