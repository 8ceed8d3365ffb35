/*
 * Holds one agreement flag that starts as true, not false, until setAgree changes it.
 */
package com.caldenor.network.beans;

public class UserPolicyBean {

    boolean isAgree = true;

    public boolean isAgree() {
        return isAgree;
    }

    public void setAgree(boolean agree) {
        isAgree = agree;
    }
}
