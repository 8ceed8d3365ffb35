/*
 * Holds one article's product, category, author and reader-count fields plus its locations, each
 * reached through a getter, and every field except xml also through a setter. Implementing
 * Serializable lets the whole object, its locations array included, go through Java serialization,
 * because DigestArticleLocationsBean is Serializable too.
 */
package com.caldenor.network.beans;

import java.io.Serializable;

/** A digest article as the article API returns it. */
public class DigestArticleBean implements Serializable {
    /**
     * Unset numeric and boolean fields keep Java's defaults, 0 and false, so a 0 here can't tell
     * an absent value from a real zero.
     */
    private int productId;
    private String productName;
    private String title;
    private String author;
    private String publisher;
    private int ownerId;
    private int categoryId;
    private String categoryName;
    /**
     * A double here, while DigestTrendsBean.DataBean keeps its startTime as a String, so moving a
     * value between the two beans needs a conversion.
     */
    private double startTime;
    private int userCount;
    private int copy;
    private boolean collect;
    /**
     * Null until set; the getter and setter hand over this same array, not a copy, so changing its
     * elements changes the bean.
     */
    private DigestArticleLocationsBean[] locations;
    /** The address of the article's body file (encrypted XML). */
    private String xml;

    /**
     * Only a getter exists for xml, so it is filled only by code that writes the field directly.
     */
    public String getXml() {
        return xml;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public double getStartTime() {
        return startTime;
    }

    public void setStartTime(double startTime) {
        this.startTime = startTime;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public int getCopy() {
        return copy;
    }

    public void setCopy(int copy) {
        this.copy = copy;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public DigestArticleLocationsBean[] getLocations() {
        return locations;
    }

    public void setLocations(DigestArticleLocationsBean[] locations) {
        this.locations = locations;
    }
}
