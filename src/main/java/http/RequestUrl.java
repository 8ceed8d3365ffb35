package http;

/**
 * The url an HttpRequest is sent to; calls are counted per host.
 */
public final class RequestUrl {
    public final String host;

    public RequestUrl(String host) {
        this.host = host;
    }
}
