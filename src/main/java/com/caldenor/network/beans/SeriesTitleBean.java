package com.caldenor.network.beans;

/**
 * The magazine series titles of a category.
 */
public class SeriesTitleBean {
    private String[] data;

    public String[] getData() {
        return this.data;
    }

    public void setData(String[] data) {
        this.data = data;
    }
}
