package app.sync;

/** A request in flight and the id its answer is matched by. */
public final class RequestHolder {
    public final int requestId;
    public final Object request;

    public RequestHolder(int requestId, Object request) {
        this.requestId = requestId;
        this.request = request;
    }
}
