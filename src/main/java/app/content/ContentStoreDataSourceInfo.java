/*
 * Immutable value describing one content store query: a list type and category id plus publisher,
 * content type, search option, keyword, channel, a time flag, magazine series, product and event
 * ids. Beyond holding values it only gives value semantics: equals, hashCode and toString all walk
 * the same twelve fields in declaration order. Two instances built from equal arguments therefore
 * compare equal and hash alike.
 */
package app.content;

import app.library.ContentType;

import kotlin.jvm.internal.Intrinsics;

public final class ContentStoreDataSourceInfo {

   public final int bookListType;

   public final String categoryId;

   public final String publisher;

   public final String publisherId;

   public final ContentType type;

   public final int searchOption;

   public final String keyword;

   public final String channelId;

   public final boolean isTimeOption;

   public final String magazineSeries;

   public final String productId;

   public final String eventId;

   /**
    * Two-argument form: every other String field becomes empty, type becomes ContentType.NONE,
    * searchOption -1 and isTimeOption false, so only categoryId can be null in such an instance.
    */
   public ContentStoreDataSourceInfo(int bookListType, String categoryId) {
      this(bookListType, categoryId, "", "", ContentType.NONE, -1, "", "", false, "", "", "");
   }

   /**
    * Only channelId is checked, and a null there throws at once; the other references are stored
    * as given. hashCode dereferences each of them, so a null in any makes hashCode throw
    * NullPointerException, while equals compares them null-safely.
    */
   public ContentStoreDataSourceInfo(int bookListType, String categoryId, String publisher, String publisherId, ContentType type, int searchOption, String keyword, String channelId, boolean isTimeOption, String magazineSeries, String productId, String eventId) {
      super();
      Intrinsics.checkNotNullParameter(channelId, "channelId");
      this.bookListType = bookListType;
      this.categoryId = categoryId;
      this.publisher = publisher;
      this.publisherId = publisherId;
      this.type = type;
      this.searchOption = searchOption;
      this.keyword = keyword;
      this.channelId = channelId;
      this.isTimeOption = isTimeOption;
      this.magazineSeries = magazineSeries;
      this.productId = productId;
      this.eventId = eventId;
   }

   /**
    * Returns false at the first differing field; Intrinsics.areEqual treats two nulls as equal,
    * and type is compared by reference because each enum constant is a single instance.
    */
   public boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof ContentStoreDataSourceInfo)) {
         return false;
      } else {
         if(this.bookListType != ((ContentStoreDataSourceInfo)other).bookListType) {
            return false;
         } else if(!Intrinsics.areEqual(this.categoryId, ((ContentStoreDataSourceInfo)other).categoryId)) {
            return false;
         } else if(!Intrinsics.areEqual(this.publisher, ((ContentStoreDataSourceInfo)other).publisher)) {
            return false;
         } else if(!Intrinsics.areEqual(this.publisherId, ((ContentStoreDataSourceInfo)other).publisherId)) {
            return false;
         } else if(this.type != ((ContentStoreDataSourceInfo)other).type) {
            return false;
         } else if(this.searchOption != ((ContentStoreDataSourceInfo)other).searchOption) {
            return false;
         } else if(!Intrinsics.areEqual(this.keyword, ((ContentStoreDataSourceInfo)other).keyword)) {
            return false;
         } else if(!Intrinsics.areEqual(this.channelId, ((ContentStoreDataSourceInfo)other).channelId)) {
            return false;
         } else if(this.isTimeOption != ((ContentStoreDataSourceInfo)other).isTimeOption) {
            return false;
         } else if(!Intrinsics.areEqual(this.magazineSeries, ((ContentStoreDataSourceInfo)other).magazineSeries)) {
            return false;
         } else if(!Intrinsics.areEqual(this.productId, ((ContentStoreDataSourceInfo)other).productId)) {
            return false;
         } else {
            return Intrinsics.areEqual(this.eventId, ((ContentStoreDataSourceInfo)other).eventId);
         }
      }
   }

   /**
    * Multiplier-31 fold over the fields in equals order, split over two locals only for length;
    * int overflow wraps. Example: two instances differing only in isTimeOption differ by 1 after
    * the boolean, and the three later multiplications make that 31 cubed, 29791 (modulo
    * wraparound).
    */
   public int hashCode() {
      int prefix = ((((this.bookListType * 31 + this.categoryId.hashCode()) * 31 + this.publisher.hashCode()) * 31 + this.publisherId.hashCode()) * 31 + this.type.hashCode()) * 31 + this.searchOption;
      int result = ((prefix * 31 + this.keyword.hashCode()) * 31 + this.channelId.hashCode()) * 31 + (this.isTimeOption ? 1 : 0);
      result = ((result * 31 + this.magazineSeries.hashCode()) * 31 + this.productId.hashCode()) * 31 + this.eventId.hashCode();
      return result;
   }

   /**
    * Prints name=value pairs; the label for isTimeOption appears as mIsTimeOption, which matters
    * when searching logs.
    */
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("ContentStoreDataSourceInfo(bookListType=");
      builder.append(this.bookListType);
      builder.append(", categoryId=");
      builder.append(this.categoryId);
      builder.append(", publisher=");
      builder.append(this.publisher);
      builder.append(", publisherId=");
      builder.append(this.publisherId);
      builder.append(", type=");
      builder.append(this.type);
      builder.append(", searchOption=");
      builder.append(this.searchOption);
      builder.append(", keyword=");
      builder.append(this.keyword);
      builder.append(", channelId=");
      builder.append(this.channelId);
      builder.append(", mIsTimeOption=");
      builder.append(this.isTimeOption);
      builder.append(", magazineSeries=");
      builder.append(this.magazineSeries);
      builder.append(", productId=");
      builder.append(this.productId);
      builder.append(", eventId=");
      builder.append(this.eventId);
      builder.append(')');
      return builder.toString();
   }
}
