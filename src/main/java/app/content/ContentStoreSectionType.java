/*
 * Three section kinds that ContentStoreItemBestSellInfo attaches to an item.
 */
package app.content;

public enum ContentStoreSectionType {

   BOOK,
   MEDIA,
   MAGAZINE;
}
