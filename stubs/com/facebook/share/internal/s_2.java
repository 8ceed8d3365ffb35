package com.facebook.share.internal;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.share.widget.LikeView;

/**
 * Stands in for Facebook LikeActionController's open-graph like-state request (a private inner
 * class of facebook-common's controller): asks the signed-in user's likes of the object. With
 * nobody signed in, nothing is liked.
 */
public final class s_2 extends o_2 implements v_2 {
    public s_2(LikeActionController controller, String objectId, LikeView.ObjectType objectType) {
        Bundle parameters = new Bundle();
        parameters.putString("object", objectId);
        a = new GraphRequest(AccessToken.getCurrentAccessToken(), "me/og.likes", parameters);
    }
}
