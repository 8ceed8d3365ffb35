package provider;

/**
 * Builds a value on demand; DispatchLambda kind 4 returns what create() gives.
 */
public interface Host {
    Object create();
}
