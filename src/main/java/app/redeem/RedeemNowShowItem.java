/*
 * Plain data row for the redeem list, holding icon URL, id, price, content, type and title, which
 * RedeemNowAdapter reads to fill and price-check each row.
 */
package app.redeem;

import kotlin.jvm.internal.Intrinsics;

public final class RedeemNowShowItem {
    public String bookIconUrl;
    public int id;
    public int price;
    public String content;
    public int type;
    public String title;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RedeemNowShowItem)) {
            return false;
        }
        RedeemNowShowItem this_ = this;
        RedeemNowShowItem otherRedeem = ((RedeemNowShowItem) other);

        // Equality compares all six fields, with null-tolerant string checks, so two items from
        // separate loads match when their data matches.
        if (this_.id != otherRedeem.id) {
            return false;
        }
        if (!Intrinsics.areEqual(this_.title, otherRedeem.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this_.content, otherRedeem.content)) {
            return false;
        }
        if (this_.type != otherRedeem.type) {
            return false;
        }
        if (!Intrinsics.areEqual(this_.bookIconUrl, otherRedeem.bookIconUrl)) {
            return false;
        }
        return this_.price == otherRedeem.price;
    }

    @Override
    public final int hashCode() {
        // The hash combines the same six fields in the order equals checks them, with multiplier
        // 31 and null strings hashing to 0, so equal items always get equal hashes.
        return (((((((this.id * 31) + java.util.Objects.hashCode(title)) * 31) + java.util.Objects.hashCode(content)) * 31 + this.type) * 31) + java.util.Objects.hashCode(this.bookIconUrl)) * 31 + this.price;
    }

    @Override
    public final String toString() {
        return "RedeemNowShowItem(id=" + this.id + ", title=" + title + ", content=" + content + ", type=" + this.type + ", bookIconUrl=" + this.bookIconUrl + ", price=" + this.price + ")";
    }
}
