package com.caldenor.network.beans;

import com.caldenor.network.beans.sub.CategoryListDetail;

/**
 * Holds a count and an array of CategoryListDetail. The count is a String that is never checked
 * against the array length.
 */
public class CategoryListBean {
   private String count;
   private CategoryListDetail[] data;

   public String getCount() {
      return count;
   }

   public CategoryListDetail[] getData() {
      return data;
   }

   public void setCount(String count) {
      this.count = count;
   }

   public void setData(CategoryListDetail[] data) {
      this.data = data;
   }
}
