package com.caldenor.shopping;

import java.io.Serializable;

/** A coupon or campaign offered at checkout: code, campaign name, amount, end time (epoch ms), the least member level it needs, whether it is valid now or why not, and whether it is the default campaign. */
public class CouponBean implements Serializable {
    private String code;
    private String campaignName;
    private float amount;
    private long endDate;
    private int couponMinLevel;
    private boolean valid;
    private String errorType;
    private boolean defaultCampaign;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public int getCouponMinLevel() {
        return couponMinLevel;
    }

    public void setCouponMinLevel(int couponMinLevel) {
        this.couponMinLevel = couponMinLevel;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getErrorType() {
        return errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }

    public boolean isDefaultCampaign() {
        return defaultCampaign;
    }

    public void setDefaultCampaign(boolean defaultCampaign) {
        this.defaultCampaign = defaultCampaign;
    }
}
