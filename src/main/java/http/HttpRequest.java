package http;

import fcmtoken.MultiTaskHelper;

/**
 * A request built by a mode-15 MultiTaskHelper: its handler holds the url and its state the
 * method.
 */
public final class HttpRequest {
    public final RequestUrl url;
    public final String method;

    public HttpRequest(MultiTaskHelper builder) {
        this.url = (RequestUrl) builder.handler;
        this.method = (String) builder.state;
    }
}
