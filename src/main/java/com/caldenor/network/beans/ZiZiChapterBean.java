/*
 * Holds a count and a media id as text plus an array of ZiZiChapterSections, stored and returned
 * without copying.
 */
package com.caldenor.network.beans;

import java.io.Serializable;

public class ZiZiChapterBean implements Serializable {
    private String count;
    private String mediaId;
    private ZiZiChapterSections[] sections;

    public String getCount() {
        return count;
    }

    public String getMediaId() {
        return mediaId;
    }

    public ZiZiChapterSections[] getSections() {
        return sections;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * Writes the sections field, but its name matches a data property, not getSections.
     */
    public void setData(ZiZiChapterSections[] sections) {
        this.sections = sections;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }
}
