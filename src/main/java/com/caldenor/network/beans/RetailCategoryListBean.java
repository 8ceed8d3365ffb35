/*
 * Wraps an array of CategoryListDetail, the same element type that LibraryCategoryListBean uses;
 * the getter returns the array itself.
 */
package com.caldenor.network.beans;

import com.caldenor.network.beans.sub.CategoryListDetail;

public class RetailCategoryListBean {
    private CategoryListDetail[] data;

    public CategoryListDetail[] getData() {
        return this.data;
    }

    public void setData(CategoryListDetail[] data) {
        this.data = data;
    }
}
