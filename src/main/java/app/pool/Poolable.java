package app.pool;

/**
 * Interface which needs to be implemented for objects which can be stored in a {@link Pool}.
 */
public interface Poolable<T> {

    /**
     * @return Pool entry that follows in the list.
     */
    T getNextElement();

    /**
     * @param element Pool entry that should follow in the list.
     */
    void setNextElement(T element);

    /** Returns whether the given instance currently belongs to a pool. */
    boolean isInPool();

    /** Sets whether the instance belongs to a pool. */
    void setInPool(boolean inPool);
}
