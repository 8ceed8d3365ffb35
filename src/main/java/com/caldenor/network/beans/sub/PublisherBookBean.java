/*
 * Plain holder for one book of a publisher template: eleven text fields, each with its own getter
 * and setter and no other logic; every field is null until set.
 */
package com.caldenor.network.beans.sub;

import java.io.Serializable;

/** A book of a publisher template page, as the API returns it in the template's products. */
public class PublisherBookBean implements Serializable {
    private String author;
    private String categoryId;
    /**
     * The two cover URLs are kept side by side; nothing here falls back from one to the other when
     * one is missing.
     */
    private String coverImageUrl;
    private String largeCoverImageUrl;
    /**
     * price and paperPrice are text, not numbers, so any arithmetic or comparison between them
     * needs parsing first.
     */
    private String price;
    private String paperPrice;
    /**
     * productId identifies the book; categoryId is a separate field and is not checked against it.
     */
    private String productId;
    private String subtitle;
    private String type;
    /**
     * publisher is stored per book; nothing here ties it to the template the book came from.
     */
    private String publisher;
    private String title;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public String getLargeCoverImageUrl() {
        return largeCoverImageUrl;
    }

    public void setLargeCoverImageUrl(String largeCoverImageUrl) {
        this.largeCoverImageUrl = largeCoverImageUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPaperPrice() {
        return paperPrice;
    }

    public void setPaperPrice(String paperPrice) {
        this.paperPrice = paperPrice;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
