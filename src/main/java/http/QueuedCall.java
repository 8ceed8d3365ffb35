package http;

/** A call waiting for, or running on, the dispatcher's threads; its owner holds the request it was made for. */
public abstract class QueuedCall implements Runnable {
    public final Owner owner;

    protected QueuedCall(Owner owner) {
        this.owner = owner;
    }

    /** The call that a queued call runs. */
    public static class Owner {
        public final Object originalRequest;

        public Owner(Object originalRequest) {
            this.originalRequest = originalRequest;
        }
    }
}
