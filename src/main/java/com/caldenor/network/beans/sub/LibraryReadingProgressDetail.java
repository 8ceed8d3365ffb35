/*
 * Plain holder for the reading progress of one library product: its id, title, type, cover,
 * reading date and last status, all as text.
 */
package com.caldenor.network.beans.sub;

public class LibraryReadingProgressDetail {
    private String productId;
    private String title;
    private String type;
    private String coverImageUrl;
    /**
     * readingDate is kept as the text received; nothing here parses it or fixes its format.
     */
    private String readingDate;
    /**
     * lastStatus is free text here; the values it can take are settled by whatever fills it.
     */
    private String lastStatus;

    public String getProductId() {
        return this.productId;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }

    public String getCoverImageUrl() {
        return this.coverImageUrl;
    }

    public String getReadingDate() {
        return this.readingDate;
    }

    public String getLastStatus() {
        return this.lastStatus;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public void setReadingDate(String readingDate) {
        this.readingDate = readingDate;
    }

    public void setLastStatus(String lastStatus) {
        this.lastStatus = lastStatus;
    }
}
