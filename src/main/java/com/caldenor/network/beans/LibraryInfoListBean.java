/*
 * Wraps an array of LibraryBookStatusDetail under the name item; the getter returns the array
 * itself, and it is null until set.
 */
package com.caldenor.network.beans;

import com.caldenor.network.beans.sub.LibraryBookStatusDetail;

public class LibraryInfoListBean {
    private LibraryBookStatusDetail[] item;

    public LibraryBookStatusDetail[] getItem() {
        return this.item;
    }

    public void setItem(LibraryBookStatusDetail[] item) {
        this.item = item;
    }
}
