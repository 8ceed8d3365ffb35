package com.caldenor.network.beans;

/**
 * Category ids blocked by parent control.
 */
public class ParentControlBean {
    private String[] data;

    public String[] getData() {
        return this.data;
    }

    public void setData(String[] data) {
        this.data = data;
    }
}
