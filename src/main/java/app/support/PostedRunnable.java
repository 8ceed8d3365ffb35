package app.support;

/**
 * A task a queue runs once its delay is over: the queue (source), the pending future (payload)
 * and the task (target). DispatchRunnable kind 12 runs it when the delay ends.
 */
public final class PostedRunnable {
    public final Object source;
    public Object payload;
    public final Object target;

    public PostedRunnable(Object source, Object payload, Object target) {
        this.source = source;
        this.payload = payload;
        this.target = target;
    }

    /** The task is due or cancelled: the pending future is dropped. */
    public void clearSchedule() {
        payload = null;
    }
}
