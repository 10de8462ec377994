package app.pool;

/**
 * Provides pool-related methods for managing an implementation. The factory can be used to create
 * new instances on demand and to notify the implementation of requests and releases to/from the
 * pool.
 */
public interface PoolObjectFactory<T extends Poolable<T>> {

    /**
     * Called by the pool whenever a new object of the type is required.
     *
     * @return Pool entry.
     */
    T newInstance();

    /** Called by the pool right before it is returned to the requester (i.e., acquired). */
    void onAcquired(T element);

    /** Called by the pool right after it is released from the requester. */
    void onReleased(T element);
}
