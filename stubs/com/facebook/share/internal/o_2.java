package com.facebook.share.internal;

import com.facebook.GraphRequest;

/**
 * Stands in for the base of Facebook LikeActionController's request wrappers (private inner
 * classes of facebook-common's controller): a is the wrapped Graph request.
 */
public abstract class o_2 {
    public GraphRequest a;
}
