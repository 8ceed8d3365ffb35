/*
 * Holds min and max as Strings with getters and setters; comparing them as numbers needs parsing,
 * because String order puts "10" before "9".
 */
package com.caldenor.network.beans;

public class SupportVersionBean {
    private String min;
    private String max;

    public String getMin() {
        return this.min;
    }

    public String getMax() {
        return this.max;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setMax(String max) {
        this.max = max;
    }
}
