package branchnet;

/**
 * A Branch server answer as read from the connection: the body text (null when there was none),
 * the HTTP status and the request id from the response header.
 */
public final class RawResponse {
    public final String body;
    public final int statusCode;
    public String requestId;

    public RawResponse(String body, int statusCode) {
        this.body = body;
        this.statusCode = statusCode;
    }
}
