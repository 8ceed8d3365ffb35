package streams;

import io.grpc.MethodDescriptor;

/**
 * A call of one method; a request small enough travels in a GET path instead of a POST body.
 */
public final class ClientStream {
    public final MethodDescriptor<?, ?> method;
    public final StreamState state = new StreamState();
    public boolean usesGet;

    public ClientStream(MethodDescriptor<?, ?> method) {
        this.method = method;
    }
}
