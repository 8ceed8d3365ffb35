/*
 * A serializable holder of checkout choices, with plain getters and setters and no checks or
 * logic. Each string field starts as an empty string and each flag as false, so a new object reads
 * as nothing chosen. A getter returns null only after its setter was given null.
 */
package com.caldenor.shopping;

import java.io.Serializable;

/** What the buyer chose at checkout: payment method, recipient and delivery, invoice carrier or donation code, and whether to use the balance, keep the address and open one-click checkout. */
public class CheckoutData implements Serializable {
    /**
     * Empty strings rather than null let these values be compared or joined before the buyer fills
     * them in.
     */
    private String method = "";
    private String recipient = "";
    private String telephone = "";
    private String postCode = "";
    private String address = "";
    private String ezship = "";
    private String ezshipCode = "";
    private String ezshipCate = "";
    private String carrierId1 = "";
    private String npoban = "";
    /**
     * These three flags stay false until set, so using the balance, keeping the address and
     * one-click checkout are off by default.
     */
    private boolean useBalance;
    private boolean keepAddress;
    private boolean bOpenOneClick;

    public String getMethod() {
        return method;
    }

    /**
     * Each setter stores the value as given, without trimming or validation, and replaces the
     * empty default even with null.
     */
    public void setMethod(String method) {
        this.method = method;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEzship() {
        return ezship;
    }

    public void setEzship(String ezship) {
        this.ezship = ezship;
    }

    public String getEzshipCode() {
        return ezshipCode;
    }

    public void setEzshipCode(String ezshipCode) {
        this.ezshipCode = ezshipCode;
    }

    public String getEzshipCate() {
        return ezshipCate;
    }

    public void setEzshipCate(String ezshipCate) {
        this.ezshipCate = ezshipCate;
    }

    public String getCarrierId1() {
        return carrierId1;
    }

    public void setCarrierId1(String carrierId1) {
        this.carrierId1 = carrierId1;
    }

    public String getNpoban() {
        return npoban;
    }

    public void setNpoban(String npoban) {
        this.npoban = npoban;
    }

    public boolean isUseBalance() {
        return useBalance;
    }

    public void setUseBalance(boolean useBalance) {
        this.useBalance = useBalance;
    }

    public boolean isKeepAddress() {
        return keepAddress;
    }

    public void setKeepAddress(boolean keepAddress) {
        this.keepAddress = keepAddress;
    }

    /**
     * The accessor names keep the field's b prefix: isbOpenOneClick and setbOpenOneClick.
     */
    public boolean isbOpenOneClick() {
        return bOpenOneClick;
    }

    public void setbOpenOneClick(boolean bOpenOneClick) {
        this.bOpenOneClick = bOpenOneClick;
    }
}
