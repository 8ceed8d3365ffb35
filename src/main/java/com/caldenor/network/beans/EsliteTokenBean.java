/*
 * Holds one refresh token string; it starts null and the setter accepts anything.
 */
package com.caldenor.network.beans;

public class EsliteTokenBean {
    private String esRefreshToken;

    public String getEsRefreshToken() {
        return esRefreshToken;
    }

    public void setEsRefreshToken(String esRefreshToken) {
        this.esRefreshToken = esRefreshToken;
    }
}
