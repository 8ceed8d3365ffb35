/*
 * Carries a count string with an array of BookNoteDetail records; the count is stored as given and
 * never compared with the array length.
 */
package com.caldenor.network.beans;

import com.caldenor.network.beans.sub.BookNoteDetail;

public class BookNoteResultBean {
   private String count;
   private BookNoteDetail[] data;

   public String getCount() {
      return count;
   }

   public BookNoteDetail[] getData() {
      return data;
   }

   public void setCount(String count) {
      this.count = count;
   }

   public void setData(BookNoteDetail[] data) {
      this.data = data;
   }
}
