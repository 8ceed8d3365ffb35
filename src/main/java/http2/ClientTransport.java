package http2;

/** The HTTP/2 client transport; its frames are logged under this class's name. */
public final class ClientTransport {
    private ClientTransport() {
    }
}
