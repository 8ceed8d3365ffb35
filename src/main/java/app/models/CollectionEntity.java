/*
 * Holds one product's display and pricing fields as text, together with the owning user's id, and
 * compares them by value. The primary constructor stores the thirteen values as given. The other
 * four constructors map a CollectionItemDetail, BookDetailBean, BookInfo or InComboProduct onto
 * it. Each of them sets a null id and reads the user id from LoginManager's current user state.
 * equals, hashCode and toString all cover every field.
 */
package app.models;

import android.text.TextUtils;

import com.caldenor.network.beans.BookDetailBean;
import com.caldenor.network.beans.sub.CollectionItemDetail;
import com.caldenor.network.beans.sub.InComboProduct;

import app.recommend.BookInfo;

import app.account2.LoginManager;

import kotlin.jvm.internal.Intrinsics;

public final class CollectionEntity {
    /**
     * Left null by every constructor except the primary one.
     */
    public final Integer id;
    public final String author;
    public final String categoryId;
    public final String coverImageUrl;
    public final String keywords;
    public final String largeCoverImageUrl;
    public final String magazineId;
    public final String paperBookPrice;
    public final String price;
    public final String productId;
    /**
     * This is the only non-final field. Because equals and hashCode include it, changing it after
     * the object is used as a hash key or set element stops it from being found.
     */
    public String userId;
    public final String title;
    public final String type;

    /**
     * Parameters come in a different order from the field declarations, so callers must follow
     * this signature. No value is null-checked.
     */
    public CollectionEntity(Integer num, String userId, String largeCoverImageUrl, String productId, String keywords, String price, String paperBookPrice, String author, String coverImageUrl, String title, String magazineId, String type, String categoryId) {
        this.id = num;
        this.userId = userId;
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
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CollectionEntity)) {
            return false;
        }
        CollectionEntity collectionEntity = (CollectionEntity) obj;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals. Every field
        // pair must therefore match, and a null matches only a null.
        if (Intrinsics.areEqual(this.id, collectionEntity.id) && Intrinsics.areEqual(this.userId, collectionEntity.userId) && Intrinsics.areEqual(this.largeCoverImageUrl, collectionEntity.largeCoverImageUrl) && Intrinsics.areEqual(this.productId, collectionEntity.productId) && Intrinsics.areEqual(this.keywords, collectionEntity.keywords) && Intrinsics.areEqual(this.price, collectionEntity.price) && Intrinsics.areEqual(this.paperBookPrice, collectionEntity.paperBookPrice) && Intrinsics.areEqual(this.author, collectionEntity.author) && Intrinsics.areEqual(this.coverImageUrl, collectionEntity.coverImageUrl) && Intrinsics.areEqual(this.title, collectionEntity.title) && Intrinsics.areEqual(this.magazineId, collectionEntity.magazineId) && Intrinsics.areEqual(this.type, collectionEntity.type) && Intrinsics.areEqual(this.categoryId, collectionEntity.categoryId)) {
            return true;
        }
        return false;
    }

    /**
     * Folds the thirteen field hashes with multiplier 31, in the order id, userId,
     * largeCoverImageUrl through categoryId, with each null counting as 0. Objects that are equal
     * under equals therefore get equal hashes.
     */
    public int hashCode() {
        int hashCode;
        Integer num = this.id;
        int i = 0;
        if (num == null) {
            hashCode = 0;
        } else {
            hashCode = num.hashCode();
        }
        int hashCode2 = this.userId == null ? 0 : this.userId.hashCode();
        int hashCode3 = this.largeCoverImageUrl == null ? 0 : this.largeCoverImageUrl.hashCode();
        int hashCode4 = this.productId == null ? 0 : this.productId.hashCode();
        int hashCode5 = this.keywords == null ? 0 : this.keywords.hashCode();
        int hashCode6 = this.price == null ? 0 : this.price.hashCode();
        int hashCode7 = this.paperBookPrice == null ? 0 : this.paperBookPrice.hashCode();
        int hashCode8 = this.author == null ? 0 : this.author.hashCode();
        int hashCode9 = this.coverImageUrl == null ? 0 : this.coverImageUrl.hashCode();
        int hashCode10 = this.title == null ? 0 : this.title.hashCode();
        int hashCode11 = this.magazineId == null ? 0 : this.magazineId.hashCode();
        int hashCode12 = this.type == null ? 0 : this.type.hashCode();
        String str = this.categoryId;
        if (str != null) {
            i = str.hashCode();
        }
        // With every field null except categoryId "a", the result is 97, since the leading zeros
        // stay zero. With only type "a" set, it is 97 * 31 = 3007. Overflow wraps as int
        // arithmetic.
        return (((((((((((((((((((((((hashCode * 31) + hashCode2) * 31) + hashCode3) * 31) + hashCode4) * 31) + hashCode5) * 31) + hashCode6) * 31) + hashCode7) * 31) + hashCode8) * 31) + hashCode9) * 31) + hashCode10) * 31) + hashCode11) * 31) + hashCode12) * 31) + i;
    }

    /**
     * StringBuilder.append prints null fields as the text null.
     */
    public final String toString() {
        Integer num = this.id;
        String str = this.userId;
        String str2 = this.largeCoverImageUrl;
        String str3 = this.productId;
        String str4 = this.keywords;
        String str5 = this.price;
        String str6 = this.paperBookPrice;
        String str7 = this.author;
        String str8 = this.coverImageUrl;
        String str9 = this.title;
        String str10 = this.magazineId;
        String str11 = this.type;
        String str12 = this.categoryId;
        StringBuilder sb = new StringBuilder();
        sb.append("CollectionEntity(id=");
        sb.append(num);
        sb.append(", userId=");
        sb.append(str);
        sb.append(", largeCoverImageUrl=");
        sb.append(str2);
        sb.append(", productId=");
        sb.append(str3);
        sb.append(", keywords=");
        sb.append(str4);
        sb.append(", price=");
        sb.append(str5);
        sb.append(", paperBookPrice=");
        sb.append(str6);
        sb.append(", author=");
        sb.append(str7);
        sb.append(", coverImageUrl=");
        sb.append(str8);
        sb.append(", title=");
        sb.append(str9);
        sb.append(", magazineId=");
        sb.append(str10);
        sb.append(", type=");
        sb.append(str11);
        sb.append(", categoryId=");
        return sb.append(str12).append(")").toString();
    }

    public CollectionEntity(CollectionItemDetail detail) {
        // Values pass through unchanged. userId is read from the login state when this constructor
        // runs and is not updated later.
        this(null, LoginManager.getInstance().userState.userId, detail.getLargeCoverImageUrl(), detail.getProductId(), detail.getKeywords(), detail.getPrice(), detail.getPaperBookPrice(), detail.getAuthor(), detail.getCoverImageUrl(), detail.getTitle(), detail.getMagazineId(), detail.getType(), detail.getCategoryId());
    }

    public CollectionEntity(BookDetailBean info) {
        // Keywords are converted with toString only when present, so a null stays null. The bean's
        // paper price fills paperBookPrice.
        this(null, LoginManager.getInstance().userState.userId, info.getLargeCoverImageUrl(), info.getProductId(), info.getKeywords() != null ? info.getKeywords().toString() : null, info.getPrice(), info.getPaperPrice(), info.getAuthor(), info.getCoverImageUrl(), info.getTitle(), info.getMagazineId(), info.getType(), info.getCategoryId());
    }

    public CollectionEntity(BookInfo info) {
        // coverImageUrl fills both image fields and magazineId becomes an empty string. The
        // remaining values pass through String.valueOf, so a productId of 42 is stored as "42".
        this(null, LoginManager.getInstance().userState.userId, info.coverImageUrl, String.valueOf(info.productId), joinKeywords(info), String.valueOf(info.price), String.valueOf(info.paperPrice), info.author, info.coverImageUrl, info.title, "", String.valueOf(info.type), String.valueOf(info.categoryId));
    }

    // Comma-joined keywords, or an empty string when the join yields null
    private static String joinKeywords(BookInfo info) {
        // A keywords collection holding a and b becomes "a,b", and an empty collection joins to an
        // empty string.
        String join = TextUtils.join(",", info.keywords);
        return join == null ? "" : join;
    }

    public CollectionEntity(InComboProduct inComboProduct) {
        // productId comes from getId as text. keywords, magazineId and categoryId are empty
        // strings rather than null.
        this(null, LoginManager.getInstance().userState.userId, inComboProduct.getLargeCoverImageUrl(), String.valueOf(inComboProduct.getId()), "", String.valueOf(inComboProduct.getPrice()), String.valueOf(inComboProduct.getPaperPrice()), inComboProduct.getAuthor(), inComboProduct.getCoverImageUrl(), inComboProduct.getTitle(), "", String.valueOf(inComboProduct.getType()), "");
    }
}
