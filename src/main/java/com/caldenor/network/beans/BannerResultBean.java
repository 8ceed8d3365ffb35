/*
 * Holds a count string and an array of BannerDetail; the count is not derived from the array
 * length, so the two can disagree.
 */
package com.caldenor.network.beans;

import com.caldenor.network.beans.sub.BannerDetail;

public class BannerResultBean {
    private String count;
    private BannerDetail[] data;

    public String getCount() {
        return this.count;
    }

    public BannerDetail[] getData() {
        return this.data;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setData(BannerDetail[] data) {
        this.data = data;
    }
}
