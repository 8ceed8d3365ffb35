package com.caldenor.network.beans.sub;

import java.io.Serializable;

/** One page view of a digest on a day ("yyyy/MM/dd"), kept locally until it is posted. */
public class DigestPageViewDetail implements Serializable {
    private Long digestId;
    private String date;

    public Long getDigestId() {
        return digestId;
    }

    public void setDigestId(Long digestId) {
        this.digestId = digestId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
