/*
 * Holds one tracked item: product, title, publisher, owner, channel, cover, publish date and a
 * tracked flag; it is Serializable, so arrays of it can be serialized inside TrackListBean.
 */
package com.caldenor.network.beans.sub;

public class TrackItemDetail implements java.io.Serializable {
    private String productId;
    private String title;
    private String publisher;
    private String ownerId;
    private String channelId;
    private String coverImageUrl;
    /**
     * publishDate is text; nothing here parses it or orders items by it.
     */
    private String publishDate;
    /**
     * A primitive boolean, so an item whose flag was never set reads as untracked (false) rather
     * than null.
     */
    private boolean tracked;

    public String getProductId() {
        return this.productId;
    }

    public String getTitle() {
        return this.title;
    }

    public String getPublisher() {
        return this.publisher;
    }

    public String getOwnerId() {
        return this.ownerId;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public String getCoverImageUrl() {
        return this.coverImageUrl;
    }

    public String getPublishDate() {
        return this.publishDate;
    }

    /**
     * Named isTracked rather than getTracked, as the JavaBeans convention allows for a boolean
     * property.
     */
    public boolean isTracked() {
        return this.tracked;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setTracked(boolean tracked) {
        this.tracked = tracked;
    }
}
