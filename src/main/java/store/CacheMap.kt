package store

/**
 * A map kept in memory while the app runs (the forum keeps reply drafts per topic and reply in it).
 */
open class CacheMap<K, V> : HashMap<K, V>()
