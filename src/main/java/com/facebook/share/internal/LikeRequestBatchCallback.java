package com.facebook.share.internal;

/** Told when a like-state request batch has completed. */
public interface LikeRequestBatchCallback {
    void onComplete();
}
