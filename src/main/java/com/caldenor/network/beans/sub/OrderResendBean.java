/*
 * A mutable holder for a result code and a formdata string. The default constructor goes through
 * the mask constructor to get result 0 and null formdata.
 */
package com.caldenor.network.beans.sub;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OrderResendBean {
    private int result;
    private String formdata;

    public OrderResendBean() {
        // Mask 3 sets both bits, so the mask constructor replaces the given 0 and null with the
        // defaults 0 and null.
        this(0, null, 3, null);
    }

    public final String getFormdata() {
        return this.formdata;
    }

    public final int getResult() {
        return this.result;
    }

    public final void setFormdata(String formdata) {
        this.formdata=formdata;
    }

    public final void setResult(int result) {
        this.result=result;
    }

    public OrderResendBean(int result, String formdata) {
        this.result=result;
        this.formdata=formdata;
    }

    // bits of mask select which arguments fall back to their defaults
    public OrderResendBean(int result, String formdata, int mask, DefaultConstructorMarker marker) {
        // For example, mask 2 with result 5 and "x" gives result 5 and a null formdata. Mask 0
        // keeps both arguments.
        this((mask&1)!=0?0: result, (mask&2)!=0?null: formdata);
    }
}
