/*
 * A read-only product entry within a combo, mapped from JSON by Gson, with cover URLs, author,
 * publisher, title, a numeric type, and two int prices. The constructor refuses null for its five
 * string arguments and assigns each field once. Only getters are provided, so an instance never
 * changes after it is built.
 */
package com.caldenor.network.beans.sub;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class InComboProduct {
    @SerializedName("largeCoverImageUrl")
    private final String largeCoverImageUrl;
    @SerializedName("author")
    private final String author;
    @SerializedName("coverImageUrl")
    private final String coverImageUrl;
    @SerializedName("publisher")
    private final String publisher;
    @SerializedName("id")
    private final int id;
    @SerializedName("title")
    private final String title;
    @SerializedName("type")
    private final int type;
    /**
     * Prices are whole ints here, while other beans in this package keep prices as strings.
     */
    @SerializedName("price")
    private final int price;
    @SerializedName("paperPrice")
    private final int paperPrice;

    /**
     * Intrinsics.checkNotNullParameter throws NullPointerException naming the first null string
     * argument, so no half-built object escapes.
     */
    public InComboProduct(String largeCoverImageUrl, String author, String coverImageUrl, String publisher, int id, String title, int type, int price, int paperPrice) {
        Intrinsics.checkNotNullParameter(largeCoverImageUrl, "largeCoverImageUrl");
        Intrinsics.checkNotNullParameter(author, "author");
        Intrinsics.checkNotNullParameter(coverImageUrl, "coverImageUrl");
        Intrinsics.checkNotNullParameter(publisher, "publisher");
        Intrinsics.checkNotNullParameter(title, "title");
        this.largeCoverImageUrl=largeCoverImageUrl;
        this.author=author;
        this.coverImageUrl=coverImageUrl;
        this.publisher=publisher;
        this.id=id;
        this.title=title;
        this.type=type;
        this.price=price;
        this.paperPrice=paperPrice;
    }

    public final String getAuthor() {
        return this.author;
    }

    public final String getCoverImageUrl() {
        return this.coverImageUrl;
    }

    public final int getId() {
        return this.id;
    }

    public final String getLargeCoverImageUrl() {
        return this.largeCoverImageUrl;
    }

    public final int getPaperPrice() {
        return this.paperPrice;
    }

    public final int getPrice() {
        return this.price;
    }

    public final String getPublisher() {
        return this.publisher;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getType() {
        return this.type;
    }
}
