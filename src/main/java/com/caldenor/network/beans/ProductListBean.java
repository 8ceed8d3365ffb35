/*
 * Pairs a count, kept as a String rather than a number, with a list of ProductDetail entries; the
 * list reference is stored and returned without copying.
 */
package com.caldenor.network.beans;

import com.caldenor.network.beans.sub.ProductDetail;

import java.util.List;

public class ProductListBean {

    private String count;
    private List<ProductDetail> data;

    public String getCount() {
        return count;
    }

    public List<ProductDetail> getData() {
        return data;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setData(List<ProductDetail> data) {
        this.data = data;
    }
}
