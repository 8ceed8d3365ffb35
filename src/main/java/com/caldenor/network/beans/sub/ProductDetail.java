/*
 * A mutable product or plan bean with two flags, string ids, title, subtitle and price, a referral
 * and duration type, and an int duration unit. Every field is filled only through its setter.
 * Strings start null and the booleans and durationUnit start false and 0 until set. Nothing here
 * checks or converts values, so price stays exactly the string that was stored.
 */
package com.caldenor.network.beans.sub;

public class ProductDetail {
    /**
     * Both flags default to false, so a bean that never had them set reads as in-app purchase
     * disabled and not highlighted.
     */
    private boolean iapEnable;
    private boolean highlight;

    private String id;
    private String channelId;
    private String autopay;
    private String iapId;
    private String price;
    private String subtitle;
    private String title;
    private String durationType;
    private String referralType;
    /**
     * The only numeric field, which defaults to 0. durationType is a free string that this class
     * never checks against it.
     */
    private int durationUnit;

    public String getAutopay() {
        return autopay;
    }
    public String getChannelId() {
        return channelId;
    }
    public String getDurationType() {
        return durationType;
    }
    public int getDurationUnit() {
        return durationUnit;
    }
    public boolean getHighlight() {
        return highlight;
    }
    public boolean getIapEnable() {
        return iapEnable;
    }
    public String getIapId() {
        return iapId;
    }
    public String getId() {
        return id;
    }
    public String getPrice() {
        return price;
    }
    public String getReferralType() {
        return referralType;
    }
    public String getSubtitle() {
        return subtitle;
    }
    public String getTitle() {
        return title;
    }
    public void setAutopay(String autopay) {
        this.autopay = autopay;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDurationType(String durationType) {
        this.durationType = durationType;
    }

    public void setDurationUnit(int durationUnit) {
        this.durationUnit = durationUnit;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public void setIapEnable(boolean iapEnable) {
        this.iapEnable = iapEnable;
    }

    public void setIapId(String iapId) {
        this.iapId = iapId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setReferralType(String referralType) {
        this.referralType = referralType;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
