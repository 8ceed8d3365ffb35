package app.grpc;

/**
 * Makes a shared resource on first use and shuts it down when it is released.
 */
public interface ExecutorProvider {
    Object create();

    void shutdown(Object executor);
}
