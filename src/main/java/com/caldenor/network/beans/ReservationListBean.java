/*
 * Wraps an array of ElementDetail in data; the getter returns the array itself, and it is null
 * until set.
 */
package com.caldenor.network.beans;

import com.caldenor.network.beans.sub.ElementDetail;

public class ReservationListBean {
    private ElementDetail[] data;

    public ElementDetail[] getData() {
        return this.data;
    }

    public void setData(ElementDetail[] data) {
        this.data = data;
    }
}
