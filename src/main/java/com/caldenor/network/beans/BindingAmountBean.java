/*
 * Holds an amount and a max as strings, with no numeric parsing or comparison between them.
 */
package com.caldenor.network.beans;

public class BindingAmountBean {
    private String amount;
    private String max;

    public String getAmount() {
        return this.amount;
    }

    public String getMax() {
        return this.max;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setMax(String max) {
        this.max = max;
    }
}
