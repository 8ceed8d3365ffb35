/*
 * Holds one loan: its id, with the loan and due dates as text; it is Serializable, unlike
 * ReservationDetail.
 */
package com.caldenor.network.beans.sub;

public class LoanDetail implements java.io.Serializable {
    private String id;
    private String loanDate;
    /**
     * Nothing here compares dueDate with loanDate or parses either of them.
     */
    private String dueDate;

    public String getId() {
        return this.id;
    }

    public String getLoanDate() {
        return this.loanDate;
    }

    public String getDueDate() {
        return this.dueDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLoanDate(String loanDate) {
        this.loanDate = loanDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }
}
