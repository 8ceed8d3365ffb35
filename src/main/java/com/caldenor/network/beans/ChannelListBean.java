/*
 * Pairs a count string with a ChannelListDetail array, stored and returned by reference; the count
 * is never checked against the array length.
 */
package com.caldenor.network.beans;

import com.caldenor.network.beans.sub.ChannelListDetail;

public class ChannelListBean {
   private String count;
   private ChannelListDetail[] data;

   public String getCount() {
      return count;
   }

   public ChannelListDetail[] getData() {
      return data;
   }

   public void setCount(String count) {
      this.count = count;
   }

   public void setData(ChannelListDetail[] data) {
      this.data = data;
   }
}
