/*
 * Plain holder for one page-view row; all four fields are text and stay null until set.
 */
package com.caldenor.network.beans.sub;

import java.io.Serializable;

/** One stored page-view row to report: the product, its channel, the date and the view count. */
public class PageViewDetail implements Serializable {
    /**
     * date has no fixed format here, unlike the "yyyy/MM/dd" of DigestPageViewDetail.
     */
    private String date;
    private String productId;
    /**
     * count is text, so totals need parsing first; a null or non-numeric value would make
     * Integer.parseInt throw.
     */
    private String count;
    private String channelId;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
