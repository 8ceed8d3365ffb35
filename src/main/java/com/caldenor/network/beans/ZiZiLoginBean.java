/*
 * Holds a login response: a ZiZiLoginResult object plus token and validTime strings. ValidTime is
 * kept as text and never parsed here.
 */
package com.caldenor.network.beans;

import java.io.Serializable;

public class ZiZiLoginBean implements Serializable {

    //注意JSON里面的属性，是否有保留字，是否造成复写问题
    private ZiZiLoginResult loginResult;
    /**
     * Stored as given, with no check for null, format or expiry.
     */
    private String token;
    private String validTime;

    public ZiZiLoginResult getLoginResult() {
        return loginResult;
    }

    public String getToken() {
        return token;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setLoginResult(ZiZiLoginResult loginResult) {
        this.loginResult = loginResult;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }
}
