/*
 * Holds a count string and a single APTGPermissionDetail, with plain accessors and no check
 * between the two.
 */
package com.caldenor.network.beans;

import com.caldenor.network.beans.sub.APTGPermissionDetail;

public class APTGPermissionListBean {
    private String count;
    private APTGPermissionDetail data;

    public String getCount() {
        return this.count;
    }

    public APTGPermissionDetail getData() {
        return this.data;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setData(APTGPermissionDetail data) {
        this.data = data;
    }
}
