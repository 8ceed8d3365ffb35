package source;

/**
 * Receives a task's result once no task it waits for is pending.
 */
public interface TaskCallback {
    void deliver(Object result);
}
