/*
 * Holds four values with getters and setters: days as an int, and end, name and type as Strings.
 */
package com.caldenor.network.beans;

public class LastPermissionBean {
    /**
     * days is an int, 0 when never set; end is text, so any date arithmetic against days needs end
     * parsed first.
     */
    private int days;
    private String end;
    private String name;
    private String type;

    public int getDays() {
        return this.days;
    }

    public String getEnd() {
        return this.end;
    }

    public String getName() {
        return this.name;
    }

    public String getType() {
        return this.type;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
