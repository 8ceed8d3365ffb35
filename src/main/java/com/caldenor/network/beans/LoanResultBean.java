/*
 * Pairs a result String with one LoanDetail; both have getters and setters, and either is null
 * until set, so check loan before using it.
 */
package com.caldenor.network.beans;

import com.caldenor.network.beans.sub.LoanDetail;

public class LoanResultBean {
    private String result;
    private LoanDetail loan;

    public String getResult() {
        return this.result;
    }

    public LoanDetail getLoan() {
        return this.loan;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setLoan(LoanDetail loan) {
        this.loan = loan;
    }
}
