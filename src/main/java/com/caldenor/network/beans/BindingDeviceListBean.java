/*
 * Holds an array of BindingDeviceDetail plus count and total strings, each set separately; neither
 * string is derived from the array, so the two strings and the array length can all differ.
 */
package com.caldenor.network.beans;

import com.caldenor.network.beans.sub.BindingDeviceDetail;

public class BindingDeviceListBean {
    private String count;
    private BindingDeviceDetail[] data;
    private String total;

    public String getCount() {
        return this.count;
    }

    public BindingDeviceDetail[] getData() {
        return this.data;
    }

    public String getTotal() {
        return this.total;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setData(BindingDeviceDetail[] data) {
        this.data = data;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
