/*
 * Pairs one ContentStoreItemInfo with the ContentStoreSectionType it belongs to, with value
 * equality over both.
 */
package app.content;

import kotlin.jvm.internal.Intrinsics;

public final class ContentStoreItemBestSellInfo {

   public final ContentStoreItemInfo itemInfo;

   public final ContentStoreSectionType sectionType;

   /**
    * Neither argument is checked; a null in either makes hashCode throw.
    */
   public ContentStoreItemBestSellInfo(ContentStoreItemInfo itemInfo, ContentStoreSectionType sectionType) {
      super();
      this.itemInfo = itemInfo;
      this.sectionType = sectionType;
   }

   public boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof ContentStoreItemBestSellInfo)) {
         return false;
      } else {
         // Items match by ContentStoreItemInfo.equals, so equal field values suffice, not the same
         // object.
         if(!Intrinsics.areEqual(this.itemInfo, ((ContentStoreItemBestSellInfo)other).itemInfo)) {
            return false;
         } else {
            return this.sectionType == ((ContentStoreItemBestSellInfo)other).sectionType;
         }
      }
   }

   public int hashCode() {
      // Enum hashCode is identity-based, so this value can change between JVM runs.
      return this.sectionType.hashCode() + this.itemInfo.hashCode() * 31;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("ContentStoreItemBestSellInfo(itemInfo=");
      builder.append(this.itemInfo);
      builder.append(", sectionType=");
      builder.append(this.sectionType);
      builder.append(')');
      return builder.toString();
   }
}
