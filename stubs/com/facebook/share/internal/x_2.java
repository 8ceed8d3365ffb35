package com.facebook.share.internal;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.share.widget.LikeView;

/**
 * Stands in for the object-id lookup request of Facebook's LikeActionController (a private inner
 * class of facebook-common's controller, not reachable by the app): a is the Graph request for the
 * object, made with the current access token (none when nobody is signed in).
 */
public final class x_2 {
    public final GraphRequest a;

    public x_2(LikeActionController controller, String objectId, LikeView.ObjectType objectType) {
        a = new GraphRequest(AccessToken.getCurrentAccessToken(), objectId);
    }
}
