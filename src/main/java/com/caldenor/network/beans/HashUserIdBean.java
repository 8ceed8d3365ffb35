/*
 * Holds digestId and hashUserId strings. digestId starts empty and its setter rejects null, so it
 * never becomes null through the setter; hashUserId starts null and accepts anything.
 */
package com.caldenor.network.beans;

import kotlin.jvm.internal.Intrinsics;

public final class HashUserIdBean {

    private String digestId = "";
    private String hashUserId;

    public final String getDigestId() {
        return this.digestId;
    }

    public final String getHashUserId() {
        return this.hashUserId;
    }

    public final void setDigestId(String digestId) {
        Intrinsics.checkNotNullParameter(digestId, "<set-?>");
        this.digestId = digestId;
    }

    public final void setHashUserId(String hashUserId) {
        this.hashUserId = hashUserId;
    }
}
