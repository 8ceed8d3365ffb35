/*
 * Holds an array of PermissionDetail together with a count and a time value, each with a getter
 * and setter.
 */
package com.caldenor.network.beans;

import com.caldenor.network.beans.sub.PermissionDetail;

public class PermissionListBean {
    /**
     * count is a String, not an int, so using it as a number needs parsing, and nothing keeps it
     * equal to data.length.
     */
    private String count;
    private PermissionDetail[] data;
    private String prisariaLastTime;

    public String getCount() {
        return this.count;
    }

    public PermissionDetail[] getData() {
        return this.data;
    }

    public String getPrisariaLastTime() {
        return this.prisariaLastTime;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setData(PermissionDetail[] data) {
        this.data = data;
    }

    public void setPrisariaLastTime(String prisariaLastTime) {
        this.prisariaLastTime = prisariaLastTime;
    }
}
