/*
 * Pairs a Glide RequestManager with an untyped HashMap cache. The map starts empty, has no size
 * limit, and is open to any caller.
 */
package app.modules;

import java.util.HashMap;

public final class RequestHolder {
    @SuppressWarnings("rawtypes")
    public final HashMap cache = new HashMap();

    public final com.bumptech.glide.RequestManager requestManager;

    public RequestHolder(com.bumptech.glide.RequestManager requestManager) {
        this.requestManager = requestManager;
    }
}
