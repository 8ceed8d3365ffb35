package com.caldenor.network.beans;

import com.caldenor.network.beans.sub.CategoryChannelList;

/**
 * Holds a count and an array of CategoryChannelList. The count is a String that is never checked
 * against the array length.
 */
public class CategoryListBean {
   private String count;
   private CategoryChannelList[] data;

   public String getCount() {
      return count;
   }

   public CategoryChannelList[] getData() {
      return data;
   }

   public void setCount(String count) {
      this.count = count;
   }

   public void setData(CategoryChannelList[] data) {
      this.data = data;
   }
}
