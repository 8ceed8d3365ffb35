package source;

/**
 * Counts the tasks still running; the result is delivered only at zero.
 */
public class PendingTask {
    public int pendingCount;
}
