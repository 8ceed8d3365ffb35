/*
 * Holds a single status String with a getter and setter; it is null until set.
 */
package com.caldenor.network.beans;

public class IsBindingBean {
    private String status;

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
