/*
 * Holds a library book's product id and its copy value, both as text and null until set; unlike
 * LoanDetail, it is not Serializable.
 */
package com.caldenor.network.beans.sub;

public class LibraryBookStatusDetail {
    private String productId;
    private String copy;

    public String getProductId() {
        return this.productId;
    }

    public String getCopy() {
        return this.copy;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setCopy(String copy) {
        this.copy = copy;
    }
}
