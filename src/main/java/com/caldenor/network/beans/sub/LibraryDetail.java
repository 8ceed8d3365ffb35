/*
 * Holds one library's id, Chinese name and two Boolean flags.
 */
package com.caldenor.network.beans.sub;

public class LibraryDetail {
    private String id;
    private String chineseName;
    /**
     * A Boolean wrapper, so a flag that was never set is null, and unboxing it into a boolean
     * throws NullPointerException.
     */
    private Boolean consumptionBased;
    /**
     * locked has a getter but no setter, so nothing in this class moves it from null.
     */
    private Boolean locked;

    public String getId() {
        return this.id;
    }

    public String getChineseName() {
        return this.chineseName;
    }

    public Boolean getConsumptionBased() {
        return this.consumptionBased;
    }

    public Boolean getLocked() {
        return this.locked;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public void setConsumptionBased(Boolean consumptionBased) {
        this.consumptionBased = consumptionBased;
    }
}
