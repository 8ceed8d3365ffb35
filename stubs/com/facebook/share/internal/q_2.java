package com.facebook.share.internal;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.share.widget.LikeView;

/**
 * Stands in for Facebook LikeActionController's engagement request (a private inner class of
 * facebook-common's controller): the object's like counts and social sentences, none without a
 * session.
 */
public final class q_2 extends o_2 {
    public q_2(LikeActionController controller, String objectId, LikeView.ObjectType objectType) {
        Bundle parameters = new Bundle();
        parameters.putString("fields", "engagement");
        a = new GraphRequest(AccessToken.getCurrentAccessToken(), objectId, parameters);
    }
}
