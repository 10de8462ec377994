package app.pool;

/**
 * A pool from which users can release and acquire elements.
 */
public interface Pool<T extends Poolable<T>> {

    /** Releases the given object back into the pool. */
    void release(T element);

    /** Obtains a generic pool entry. */
    T acquire();

}
