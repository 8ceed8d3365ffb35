package app.pool;

/**
 * What HomeContentUtils.create() hands out for its other kinds: a fresh object each call.
 */
public class ObjectPool {
}
