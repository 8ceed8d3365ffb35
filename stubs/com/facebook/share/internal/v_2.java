package com.facebook.share.internal;

/**
 * Stands in for Facebook LikeActionController's like-state request type (a private inner
 * interface of facebook-common's controller), implemented by s_2 and u_2.
 */
public interface v_2 {
}
