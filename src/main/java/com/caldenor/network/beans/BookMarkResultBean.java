/*
 * Holds a count string and an array of BookMarkDetail; the count is kept as given, not computed
 * from the array length.
 */
package com.caldenor.network.beans;

import com.caldenor.network.beans.sub.BookMarkDetail;

public class BookMarkResultBean {
    private String count;
    private BookMarkDetail[] data;

    public String getCount() {
        return this.count;
    }

    public BookMarkDetail[] getData() {
        return this.data;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setData(BookMarkDetail[] data) {
        this.data = data;
    }
}
