package com.caldenor.network.beans;

/**
 * Answer of the getDocId request: the id of the original document.
 */
public class OriginalDocBean {
    private String originalDocId;

    public String getOriginalDocId() {
        return originalDocId;
    }

    public void setOriginalDocId(String originalDocId) {
        this.originalDocId = originalDocId;
    }
}
