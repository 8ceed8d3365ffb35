/*
 * Holds a loaded book, its optional table of contents and a mutable bookmarked page index that
 * starts at zero. Equality, hashing and the text form cover all three; toString also prints a
 * textSizeChangePageIndexPercent entry, always 0.0.
 */
package app.media;

import app.models2.ItemList;
import com.caldenor.epubreader.book.NAEpubbook;

import kotlin.jvm.internal.Intrinsics;

public final class EpubModel {

  public final NAEpubbook epubBook;

  public final ItemList tocData;

  /**
   * bookMarkPageIndex feeds equals and hashCode, so changing it while the model is a key in a
   * hash-based collection loses that entry.
   */
  public int bookMarkPageIndex;

  /**
   * A null book fails here at once, while tocData may be null, which hashCode counts as 0.
   */
  public EpubModel(NAEpubbook mEpubBook, ItemList tocData) {
    Intrinsics.checkNotNullParameter(mEpubBook, "mEpubBook");
    this.epubBook = mEpubBook;
    this.tocData = tocData;
    this.bookMarkPageIndex = 0;
  }

  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof EpubModel)) {
      return false;
    }
    EpubModel epubModel = (EpubModel) obj;
    if (!Intrinsics.areEqual(this.epubBook, epubModel.epubBook)) {
      return false;
    }
    if (!Intrinsics.areEqual(this.tocData, epubModel.tocData)) {
      return false;
    }
    if (Double.compare(0.0d, 0.0d) != 0) {
      return false;
    }
    return this.bookMarkPageIndex == epubModel.bookMarkPageIndex;
  }

  public int hashCode() {
    int hashCode = this.epubBook.hashCode() * 31;
    ItemList itemList = this.tocData;
    return ((((hashCode + (itemList == null ? 0 : itemList.hashCode())) * 31) + Double.valueOf(0.0d).hashCode()) * 31) + this.bookMarkPageIndex;
  }

  public String toString() {
    return "EpubModel(mEpubBook=" + this.epubBook + ", tocData=" + this.tocData + ", textSizeChangePageIndexPercent=" + 0.0d + ", bookMarkPageIndex=" + this.bookMarkPageIndex + ')';
  }
}
