package com.caldenor.network.beans;

/** The voucher_v2 reply: its result code, "0" when the coupon was redeemed. */
public class GtCouponMessageBean {
    private String result;

    public String getResult() {
        return this.result;
    }
}
