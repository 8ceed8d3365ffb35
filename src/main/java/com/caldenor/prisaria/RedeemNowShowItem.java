/*
 * A value object for one redeem entry: title, content, point cost, book icon address and redeem
 * type. Equality and hashing cover all five fields, so two entries with equal fields are
 * interchangeable as map keys or in diffing.
 */
package com.caldenor.prisaria;

import app.network.api.QuadeRoUtils;
import kotlin.jvm.internal.Intrinsics;

public final class RedeemNowShowItem {
    public final String title;
    public final String content;
    public final long point;
    public final String bookIconUrl;
    public final int redeemType;

    public RedeemNowShowItem(String title, String content, long point, String bookIconUrl, int redeemType) {
        this.title = title;
        this.content = content;
        this.point = point;
        this.bookIconUrl = bookIconUrl;
        this.redeemType = redeemType;
    }

    @Override
    public final boolean equals(Object obj) {
        if(this == obj) {
            return true;
        } else if(obj instanceof RedeemNowShowItem) {
            RedeemNowShowItem item = (RedeemNowShowItem)obj;
            // Fields are compared in declaration order, and the first mismatch returns false.
            // Title and icon go through the null-tolerant areEqual, but content uses equals, so a
            // null content on this object throws NullPointerException.
            return !Intrinsics.areEqual(this.title, item.title)?false:(!this.content.equals(item.content)?false:(this.point != item.point?false:(!Intrinsics.areEqual(this.bookIconUrl, item.bookIconUrl)?false:this.redeemType == item.redeemType)));
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // The result equals ((((title·31 + content)·31 + pointHash)·31 + icon)·31) + redeemType,
        // where pointHash folds the long's high half into its low half. A null title throws
        // NullPointerException here; the null-tolerant Objects.hashCode guards content and icon.
        return this.redeemType+(((((this.title.hashCode()*31) + java.util.Objects.hashCode(this.content)) * 31+ (int)(this.point ^ this.point >>> 32))*31) + java.util.Objects.hashCode(this.bookIconUrl)) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("RedeemNowShowItem(title=");
        builder.append(this.title);
        builder.append(", content=");
        builder.append(this.content);
        builder.append(", point=");
        builder.append(this.point);
        builder.append(", bookIconUrl=");
        builder.append(this.bookIconUrl);
        builder.append(", redeemType=");
        // The helper is given the builder, redeemType and the closing parenthesis, and its return
        // value is the result.
        return QuadeRoUtils.appendToBuilder(builder, this.redeemType, ")");
    }
}
