package com.facebook.share.internal;

import com.facebook.GraphRequestBatch;

/**
 * Stands in for Facebook LikeActionController's batch callback for the like-state (v_2) and
 * engagement (q_2) requests, a private inner class of facebook-common's controller. With no
 * session there is no like state to hand to the controller, so nothing is updated.
 */
public final class m_2 implements GraphRequestBatch.Callback {
    public m_2(Object owner, v_2 likeRequest, q_2 engagementRequest) {
    }

    @Override
    public void onBatchCompleted(GraphRequestBatch batch) {
    }
}
