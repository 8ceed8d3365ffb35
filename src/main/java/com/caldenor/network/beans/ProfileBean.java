/*
 * Holds five String fields, userId, account, nickname, icon and mailTo, each with a getter and
 * setter and no other logic.
 */
package com.caldenor.network.beans;

public class ProfileBean {
    /**
     * All fields are Strings, so userId stays text even when it holds digits, and any field never
     * set returns null.
     */
    private String userId;
    private String account;
    private String nickname;
    private String icon;
    private String mailTo;

    public String getUserId() {
        return this.userId;
    }

    public String getAccount() {
        return this.account;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getMailTo() {
        return this.mailTo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMailTo(String mailTo) {
        this.mailTo = mailTo;
    }
}
