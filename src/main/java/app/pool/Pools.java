package app.pool;

public class Pools {

  /**
   * @param factory A factory for creating new pool objects.
   * @param limit The limit associated with the pool.
   * @return A pool of objects.
   */
  public static <T extends Poolable<T>> Pool<T> create(PoolObjectFactory<T> factory, int limit) {
    return new FinitePool<T>(factory, limit);
  }

}
