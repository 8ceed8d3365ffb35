package com.caldenor.network.beans;

import java.io.Serializable;

/**
 * The member part of a ZiZi login response: the name the login stores as the user's nickname.
 */
public class ZiZiLoginResult implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
