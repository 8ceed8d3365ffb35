/*
 * Holds the tracked items as one array, returned exactly as setItem stored it; null until setItem
 * runs.
 */
package com.caldenor.network.beans;

import com.caldenor.network.beans.sub.TrackItemDetail;

public class TrackListBean implements java.io.Serializable {
    private TrackItemDetail[] item;

    public TrackItemDetail[] getItem() {
        return this.item;
    }

    public void setItem(TrackItemDetail[] item) {
        this.item = item;
    }
}
