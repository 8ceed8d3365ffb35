/*
 * Immutable value describing one content store item: list type, type text, title, cover image URL,
 * author, prices, file type, physical-book and daily-news flags, document, product, media,
 * magazine, category and channel ids, and an integer status. equals, hashCode and toString walk
 * the same eighteen fields in declaration order, and ContentStoreItemBestSellInfo relies on this
 * equality when comparing its wrapped item. Prices are kept as text, so nothing here parses or
 * compares them numerically.
 */
package app.content;

import kotlin.jvm.internal.Intrinsics;

public final class ContentStoreItemInfo {

   public final int bookListType;

   public final String type;

   public final String title;

   public final String coverImageURL;

   public final String author;

   /**
    * Held as display text exactly as supplied; equality and hashing are purely textual.
    */
   public final String price;

   public final String paperPrice;

   public final String fileType;

   public final boolean isPhysicalBook;

   public final boolean isTodayNews;

   public final String documentId;

   public final String productId;

   public final String mediaId;

   public final String magazineSeries;

   public final String magazineId;

   public final String categoryId;

   public final String channelId;

   public final int status;

   /**
    * Ten reference arguments are checked, and a null among them throws before any field is
    * assigned, so a built instance always has those ten non-null and hashCode can dereference them
    * unguarded.
    */
   public ContentStoreItemInfo(int bookListType, String type, String title, String coverImageURL, String author, String price, String paperPrice, String fileType, boolean isPhysicalBook, boolean isTodayNews, String documentId, String productId, String mediaId, String magazineSeries, String magazineId, String categoryId, String channelId, int status) {
      super();
      // paperPrice, magazineSeries, magazineId and channelId are not checked here. equals and
      // hashCode allow them to be null.
      Intrinsics.checkNotNullParameter(type, "type");
      Intrinsics.checkNotNullParameter(title, "title");
      Intrinsics.checkNotNullParameter(coverImageURL, "coverImageURL");
      Intrinsics.checkNotNullParameter(author, "author");
      Intrinsics.checkNotNullParameter(price, "price");
      Intrinsics.checkNotNullParameter(fileType, "fileType");
      Intrinsics.checkNotNullParameter(documentId, "documentId");
      Intrinsics.checkNotNullParameter(productId, "productId");
      Intrinsics.checkNotNullParameter(mediaId, "mediaId");
      Intrinsics.checkNotNullParameter(categoryId, "categoryId");
      this.bookListType = bookListType;
      this.type = type;
      this.title = title;
      this.coverImageURL = coverImageURL;
      this.author = author;
      this.price = price;
      this.paperPrice = paperPrice;
      this.fileType = fileType;
      this.isPhysicalBook = isPhysicalBook;
      this.isTodayNews = isTodayNews;
      this.documentId = documentId;
      this.productId = productId;
      this.mediaId = mediaId;
      this.magazineSeries = magazineSeries;
      this.magazineId = magazineId;
      this.categoryId = categoryId;
      this.channelId = channelId;
      this.status = status;
   }

   /**
    * Compares every field in declaration order and returns false at the first difference;
    * Intrinsics.areEqual counts two nulls as equal for the four nullable Strings, and status,
    * checked last, decides once all else matches. Price text such as "1,000" versus "1000" is
    * unequal, since nothing is normalised.
    */
   public boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof ContentStoreItemInfo)) {
         return false;
      } else {
         if(this.bookListType != ((ContentStoreItemInfo)other).bookListType) {
            return false;
         } else if(!Intrinsics.areEqual(this.type, ((ContentStoreItemInfo)other).type)) {
            return false;
         } else if(!Intrinsics.areEqual(this.title, ((ContentStoreItemInfo)other).title)) {
            return false;
         } else if(!Intrinsics.areEqual(this.coverImageURL, ((ContentStoreItemInfo)other).coverImageURL)) {
            return false;
         } else if(!Intrinsics.areEqual(this.author, ((ContentStoreItemInfo)other).author)) {
            return false;
         } else if(!Intrinsics.areEqual(this.price, ((ContentStoreItemInfo)other).price)) {
            return false;
         } else if(!Intrinsics.areEqual(this.paperPrice, ((ContentStoreItemInfo)other).paperPrice)) {
            return false;
         } else if(!Intrinsics.areEqual(this.fileType, ((ContentStoreItemInfo)other).fileType)) {
            return false;
         } else if(this.isPhysicalBook != ((ContentStoreItemInfo)other).isPhysicalBook) {
            return false;
         } else if(this.isTodayNews != ((ContentStoreItemInfo)other).isTodayNews) {
            return false;
         } else if(!Intrinsics.areEqual(this.documentId, ((ContentStoreItemInfo)other).documentId)) {
            return false;
         } else if(!Intrinsics.areEqual(this.productId, ((ContentStoreItemInfo)other).productId)) {
            return false;
         } else if(!Intrinsics.areEqual(this.mediaId, ((ContentStoreItemInfo)other).mediaId)) {
            return false;
         } else if(!Intrinsics.areEqual(this.magazineSeries, ((ContentStoreItemInfo)other).magazineSeries)) {
            return false;
         } else if(!Intrinsics.areEqual(this.magazineId, ((ContentStoreItemInfo)other).magazineId)) {
            return false;
         } else if(!Intrinsics.areEqual(this.categoryId, ((ContentStoreItemInfo)other).categoryId)) {
            return false;
         } else if(!Intrinsics.areEqual(this.channelId, ((ContentStoreItemInfo)other).channelId)) {
            return false;
         } else {
            return this.status == ((ContentStoreItemInfo)other).status;
         }
      }
   }

   /**
    * Same field order as equals, folded with multiplier 31 across two locals only for length.
    * Nullable fields contribute 0 when null, so a null paperPrice hashes as if its hash were 0;
    * booleans contribute 1 or 0. Overflow wraps, which is harmless for hashing.
    */
   public int hashCode() {
      int prefix = ((((((((this.bookListType * 31 + this.type.hashCode()) * 31 + this.title.hashCode()) * 31 + this.coverImageURL.hashCode()) * 31 + this.author.hashCode()) * 31 + this.price.hashCode()) * 31 + (this.paperPrice == null ? 0 : this.paperPrice.hashCode())) * 31 + this.fileType.hashCode()) * 31 + (this.isPhysicalBook ? 1 : 0)) * 31 + (this.isTodayNews ? 1 : 0);
      int result = ((((((prefix * 31 + this.documentId.hashCode()) * 31 + this.productId.hashCode()) * 31 + this.mediaId.hashCode()) * 31 + (this.magazineSeries == null ? 0 : this.magazineSeries.hashCode())) * 31 + (this.magazineId == null ? 0 : this.magazineId.hashCode())) * 31 + this.categoryId.hashCode()) * 31 + (this.channelId == null ? 0 : this.channelId.hashCode());
      return (result * 31 + this.status) * 31;
   }

   /**
    * Built by concatenation, so null fields print as the text null and missing optional values
    * stay visible in logs.
    */
   public String toString() {
      return "ContentStoreItemInfo(bookListType=" + bookListType + ", type=" + type + ", title=" + title + ", coverImageURL=" + coverImageURL + ", author=" + author + ", price=" + price + ", paperPrice=" + paperPrice + ", fileType=" + fileType + ", isPhysicalBook=" + isPhysicalBook + ", isTodayNews=" + isTodayNews + ", documentId=" + documentId + ", productId=" + productId + ", mediaId=" + mediaId + ", magazineSeries=" + magazineSeries + ", magazineId=" + magazineId + ", categoryId=" + categoryId + ", channelId=" + channelId + ", status=" + status + ", publishDate=" + 0 + ')';
   }
}
