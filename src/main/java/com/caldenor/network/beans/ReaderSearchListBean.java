/*
 * Wraps a list of ReaderSearchListDataBean in data; the getter returns that list itself, and it is
 * null until set.
 */
package com.caldenor.network.beans;

import java.util.List;

public class ReaderSearchListBean {
    private List<ReaderSearchListDataBean> data;

    public List<ReaderSearchListDataBean> getData() {
        return this.data;
    }

    public void setData(List<ReaderSearchListDataBean> data) {
        this.data = data;
    }
}
