package com.caldenor.shopping;

/**
 * The checkout total recalculated by the retail calculateTotal call. Only the handling fee is
 * read.
 */
public class CalculateTotalBean {
    private int handleFee;

    public int getHandleFee() {
        return this.handleFee;
    }

    public void setHandleFee(int handleFee) {
        this.handleFee = handleFee;
    }
}
