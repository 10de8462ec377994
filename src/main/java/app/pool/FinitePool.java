package app.pool;

/**
 * A finite pool from which users can release and acquire elements. An element that is already
 * in a pool is not released again. Since Poolable form a linked list, acquire and
 * release is fast.
 */
class FinitePool<T extends Poolable<T>> implements Pool<T> {

    /** Maximum number of instances that can be held. */
    private final int maxSize;

    /**
     * Indicates whether the pool may hold more than the maximum number of instances. If not,
     * released objects that exceed the limit are not kept.
     */
    private final boolean unlimited;

    /** Factory to instantiate and notify the pool's entries. */
    private final PoolObjectFactory<T> factory;

    /** Amount of instances a pool currently holds in its pool. */
    private int size;

    /** Reference to the head of the pool's entry list. */
    private T head;

    /**
     * Constructs a pool.
     *
     * @param factory Factory to instantiate and notify the pool's entries.
     * @param max Maximum number of instances that can be held.
     */
    FinitePool(PoolObjectFactory<T> factory, int max) {
        if (max <= 0) {
            throw new IllegalArgumentException("The pool limit must be > 0");
        }

        this.factory = factory;
        this.maxSize = max;
        this.unlimited = false;
    }

    @Override
    public void release(T element) {
        if (!element.isInPool()) {
            if (unlimited || (size < maxSize)) {
                ++size;
                element.setNextElement(head);
                element.setInPool(true);

                head = element;
            }

            factory.onReleased(element);
        } else {
            System.out.print("[FinitePool] Element is already in pool: " + element);
        }
    }

    @Override
    public T acquire() {
        T result = head;

        if (result != null) {
            head = result.getNextElement();
            --size;
        } else {
            result = factory.newInstance();
        }

        if (result != null) {
            result.setNextElement(null);
            result.setInPool(false);

            factory.onAcquired(result);
        }

        return result;
    }

}
