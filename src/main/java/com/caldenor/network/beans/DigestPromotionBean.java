package com.caldenor.network.beans;

import java.io.Serializable;

/** A promotion shown in the digest: its type and value. */
public class DigestPromotionBean implements Serializable {
    private String type;
    private String value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
