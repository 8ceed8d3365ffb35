package pool;

/**
 * A key and value kept in a pool for reuse; both are cleared before it goes back to the pool.
 */
public final class PooledEntry {
    public Object key;
    public Object value;
}
