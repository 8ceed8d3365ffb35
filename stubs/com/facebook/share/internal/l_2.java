package com.facebook.share.internal;

import com.facebook.GraphRequestBatch;

/**
 * Stands in for the batch callback of Facebook's LikeActionController object-id lookup (x_2),
 * a private inner class of facebook-common's controller. With no session there is no verified
 * object to hand on, so the caller's callback is not told anything.
 */
public final class l_2 implements GraphRequestBatch.Callback {
    public l_2(Object callback, x_2 request) {
    }

    @Override
    public void onBatchCompleted(GraphRequestBatch batch) {
    }
}
