/*
 * Value object for one related video, compared field by field. equals checks all seven fields in
 * order and stops at the first difference. hashCode combines the same fields in the usual
 * multiply-by-31 chain, so equal objects hash alike.
 */
package app.adapter2;

import kotlin.jvm.internal.Intrinsics;

public final class RelatedVideoInfo {
    public final String mid;
    public final String type;
    public final String imageUrl;
    public final String albumTitle;
    public final String authorName;
    public final String paperPrice;
    public final String price;

    /**
     * Only price is checked, and the constructor throws if it is null. Prices stay strings and are
     * parsed only when a card is bound.
     */
    public RelatedVideoInfo(String mid, String type, String imageUrl, String title, String name, String paperPrice, String price) {
        Intrinsics.checkNotNullParameter(price, "price");
        this.mid = mid;
        this.type = type;
        this.imageUrl = imageUrl;
        this.albumTitle = title;
        this.authorName = name;
        this.paperPrice = paperPrice;
        this.price = price;
    }

    @Override
    public boolean equals(Object other) {
        boolean result;
        if(this == other) {
            result = true;
        } else if(other instanceof RelatedVideoInfo) {

            RelatedVideoInfo otherInfo = (RelatedVideoInfo) other;
            String otherMid = otherInfo.mid;
            // areEqual treats two nulls as equal, so fields left null still compare as matching.
            if(!Intrinsics.areEqual(this.mid, otherMid)) {
                result = false;
            } else if(!Intrinsics.areEqual(this.type, otherInfo.type)) {
                result = false;
            } else if(!Intrinsics.areEqual(this.imageUrl, otherInfo.imageUrl)) {
                result = false;
            } else if(!Intrinsics.areEqual(this.albumTitle, otherInfo.albumTitle)) {
                result = false;
            } else if(!Intrinsics.areEqual(this.authorName, otherInfo.authorName)) {
                result = false;
            } else if(!Intrinsics.areEqual(this.paperPrice, otherInfo.paperPrice)) {
                result = false;
            } else {
                result = Intrinsics.areEqual(this.price, otherInfo.price);
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // hashCode needs a non-null mid. The other nullable fields go through Objects.hashCode,
        // which gives 0 for null.
        int result = ((((((((((this.mid.hashCode() * 31) + java.util.Objects.hashCode(this.type)) * 31) + java.util.Objects.hashCode(this.imageUrl)) * 31) + java.util.Objects.hashCode(this.albumTitle)) * 31) + java.util.Objects.hashCode(this.authorName)) * 31) + java.util.Objects.hashCode(this.paperPrice)) * 31;
        // price is added last without a further multiply, because the running total was already
        // multiplied by 31.
        return this.price.hashCode() + result;
    }

    /**
     * Produces text such as "RelateVideoInfo(mid=…, type=6, …, price=0)", with the fields in
     * declaration order.
     */
    @Override
    public String toString() {
        StringBuilder newBuilder = new StringBuilder();
        StringBuilder builder = newBuilder.append("RelateVideoInfo(mid=");
        builder.append(this.mid);
        builder.append(", type=");
        builder.append(this.type);
        builder.append(", imageUrl=");
        builder.append(this.imageUrl);
        builder.append(", albumTitle=");
        builder.append(this.albumTitle);
        builder.append(", authorName=");
        builder.append(this.authorName);
        builder.append(", paperPrice=");
        builder.append(this.paperPrice);
        builder.append(", price=");
        String result = builder.append(this.price).append(")").toString();
        return result;
    }
}
