/*
 * Immutable result holding a total and an array of HighLightList, both set once through the
 * constructor.
 */
package com.caldenor.network.beans;

import com.google.gson.annotations.SerializedName;
import com.caldenor.network.beans.sub.HighLightList;

public final class BookHighLightListResultBean {
    /**
     * Gson reads the JSON keys "data" and "total" into these fields, so renaming the Java fields
     * does not change the wire format.
     */
    @SerializedName("data")
    private final HighLightList[] highLightList;
    @SerializedName("total")
    private final int total;

    public BookHighLightListResultBean(int total, HighLightList[] highLightList) {
        this.total = total;
        this.highLightList = highLightList;
    }

    public final HighLightList[] getHighLightList() {
        return this.highLightList;
    }

    public final int getTotal() {
        return this.total;
    }
}
