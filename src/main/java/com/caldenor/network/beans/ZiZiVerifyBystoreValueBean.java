/*
 * Holds a verification outcome: method, order id, result flag and transaction number.
 */
package com.caldenor.network.beans;

public class ZiZiVerifyBystoreValueBean {

    private String method;
    /**
     * Boxed types, so unset values stay null instead of 0 or false.
     */
    private Integer orderId;
    private Boolean result;
    private String transNo;

    public String getMethod() {
        return method;
    }

    public Integer getOrderId() {
        return orderId;
    }

    /**
     * May return null. Using the result directly in a condition unboxes it and throws
     * NullPointerException when it is null.
     */
    public Boolean getResult() {
        return result;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }
}
