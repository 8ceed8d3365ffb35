package com.caldenor.network.beans.sub;

import java.io.Serializable;

/** The APTG (telecom) billing service id and amount for the signed-in number. */
public class APTGServiceIdAmountBean implements Serializable {
    private String sid;
    private String amount;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
