/*
 * Describes one collected item with twelve text fields fixed at construction and one mutable
 * collection flag. The text fields are final, so after the constructor only setCollection changes
 * state through this class's methods, and each other getter returns exactly what the constructor
 * received. The @SerializedName annotations give Gson the JSON key for each text field. These keys
 * equal the current field names, so renaming a Java field keeps its JSON key.
 */
package com.caldenor.network.beans.sub;

import com.google.gson.annotations.SerializedName;

public final class CollectionItemDetail {

    @SerializedName("author")
    private final String author;

    @SerializedName("categoryId")
    private final String categoryId;

    @SerializedName("coverImageUrl")
    private final String coverImageUrl;
    private boolean isCollection;

    @SerializedName("keywords")
    private final String keywords;

    @SerializedName("largeCoverImageUrl")
    private final String largeCoverImageUrl;

    @SerializedName("magazineId")
    private final String magazineId;

    @SerializedName("ownerId")
    private final String ownerId;

    @SerializedName("paperBookPrice")
    private final String paperBookPrice;

    @SerializedName("price")
    private final String price;

    @SerializedName("productId")
    private final String productId;

    @SerializedName("title")
    private final String title;

    @SerializedName("type")
    private final String type;

    /**
     * The arguments arrive in a different order from the field declarations, and twelve of them
     * are Strings. Swapping two adjacent ones, e.g. price and paperBookPrice, still compiles and
     * silently stores each value in the other field.
     */
    public CollectionItemDetail(String largeCoverImageUrl, String productId, String keywords, String price, String paperBookPrice, String author, String coverImageUrl, String title, String magazineId, String type, String categoryId, String ownerId, boolean isCollection) {
        this.largeCoverImageUrl = largeCoverImageUrl;
        this.productId = productId;
        this.keywords = keywords;
        this.price = price;
        this.paperBookPrice = paperBookPrice;
        this.author = author;
        this.coverImageUrl = coverImageUrl;
        this.title = title;
        this.magazineId = magazineId;
        this.type = type;
        this.categoryId = categoryId;
        this.ownerId = ownerId;
        this.isCollection = isCollection;
    }

    public final String getAuthor() {
        return this.author;
    }

    public final String getCategoryId() {
        return this.categoryId;
    }

    public final String getCoverImageUrl() {
        return this.coverImageUrl;
    }

    public final String getKeywords() {
        return this.keywords;
    }

    public final String getLargeCoverImageUrl() {
        return this.largeCoverImageUrl;
    }

    public final String getMagazineId() {
        return this.magazineId;
    }

    public final String getOwnerId() {
        return this.ownerId;
    }

    public final String getPaperBookPrice() {
        return this.paperBookPrice;
    }

    public final String getPrice() {
        return this.price;
    }

    public final String getProductId() {
        return this.productId;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getType() {
        return this.type;
    }

    public final boolean isCollection() {
        return this.isCollection;
    }

    public final void setCollection(boolean isCollection) {
        this.isCollection = isCollection;
    }
}
