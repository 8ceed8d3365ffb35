package com.facebook.share.internal;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;

/**
 * Stands in for Facebook LikeActionController's page like-state request (a private inner class of
 * facebook-common's controller): asks whether the signed-in user likes the page. With nobody
 * signed in, nothing is liked.
 */
public final class u_2 extends o_2 implements v_2 {
    public u_2(LikeActionController controller, String pageId) {
        a = new GraphRequest(AccessToken.getCurrentAccessToken(), "me/likes/" + pageId);
    }
}
