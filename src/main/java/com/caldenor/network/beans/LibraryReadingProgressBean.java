/*
 * Wraps an array of LibraryReadingProgressDetail in data; the getter hands back that same array,
 * which stays null until set.
 */
package com.caldenor.network.beans;

import com.caldenor.network.beans.sub.LibraryReadingProgressDetail;

public class LibraryReadingProgressBean {
    private LibraryReadingProgressDetail[] data;

    public LibraryReadingProgressDetail[] getData() {
        return this.data;
    }

    public void setData(LibraryReadingProgressDetail[] data) {
        this.data = data;
    }
}
