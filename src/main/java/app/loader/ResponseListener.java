package app.loader;

/**
 * Makes the Request for one model type, using the builder to reach the Requests it wraps.
 */
public interface ResponseListener {
    Request buildRequest(RequestBuilder requestBuilder);
}
