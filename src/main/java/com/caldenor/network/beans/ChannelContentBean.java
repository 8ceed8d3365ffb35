/*
 * Holds three string values, two totals and a modify time, with plain getters and setters.
 */
package com.caldenor.network.beans;

public class ChannelContentBean {
    /**
     * Totals are kept as strings and nothing here parses them, so numeric checks fall to callers,
     * and a null stays null.
     */
    private String prisariaTotal;
    private String magazineSeriesTotal;
    private String modifyTime;
    public String getPrisariaTotal() {
        return prisariaTotal;
    }
    public String getMagazineSeriesTotal() {
        return magazineSeriesTotal;
    }
    public String getModifyTime() {
        return modifyTime;
    }
    public void setPrisariaTotal(String prisariaTotal) {
        this.prisariaTotal = prisariaTotal;
    }
    public void setMagazineSeriesTotal(String magazineSeriesTotal) {
        this.magazineSeriesTotal = magazineSeriesTotal;
    }
    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }
}
