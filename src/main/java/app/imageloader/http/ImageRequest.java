package app.imageloader.http;

import app.loader.Request;

/**
 * Loads the data for a Uri through the Request that loads it for a GlideUrl.
 */
public final class ImageRequest implements Request {
    public final Request urlRequest;

    public ImageRequest(Request urlRequest) {
        this.urlRequest = urlRequest;
    }
}
