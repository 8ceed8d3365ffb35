/*
 * Holds a token string and its validTime string exactly as set, with no parsing or expiry check.
 */
package com.caldenor.network.beans;

public class AccessTokenBean {
    private String token;
    private String validTime;

    public String getToken() {
        return this.token;
    }

    public String getValidTime() {
        return this.validTime;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }
}
