/*
 * Only stores the eight values passed to its constructor, each in a final public field, so the
 * fields cannot be reassigned between the start of the load and the showing of the pages.
 */
package com.caldenor.prisaria;

import android.content.Context;

import com.caldenor.network.beans.DigestTrendsBean;

/**
 * A digest page load waiting for its list: once the list is cached, DigestContentLoader shows
 * the pages with these values.
 */
public final class DigestLoadCallback {
    public final long startTime;
    public final Context context;
    public final DigestContentActivity activity;
    public final DigestTrendsBean.DataBean trendsItem;
    public final String digestId;
    public final String productId;
    /**
     * singleItem and fromTrends are independent flags; nothing here stops both from being true.
     */
    public final boolean singleItem;
    public final boolean fromTrends;

    /**
     * No argument is checked; a null passed here stays null in its field.
     */
    public DigestLoadCallback(long startTime, Context context, DigestContentActivity activity, DigestTrendsBean.DataBean trendsItem,
                              String digestId, String productId, boolean singleItem, boolean fromTrends) {
        this.startTime = startTime;
        this.context = context;
        this.activity = activity;
        this.trendsItem = trendsItem;
        this.digestId = digestId;
        this.productId = productId;
        this.singleItem = singleItem;
        this.fromTrends = fromTrends;
    }
}
