package com.caldenor.network.beans;

/**
 * The member's stored value balance, as returned by the profile storedvalue call.
 */
public class StoredValueBean {
    private int storedvalue;

    public int getStoredvalue() {
        return this.storedvalue;
    }

    public void setStoredvalue(int storedvalue) {
        this.storedvalue = storedvalue;
    }
}
