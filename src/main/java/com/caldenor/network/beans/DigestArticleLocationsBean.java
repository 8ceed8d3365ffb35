/*
 * Seven String fields, each with a getter and setter and no other logic; any field never set stays
 * null. Being Serializable lets a DigestArticleBean or DigestTrendsBean.DataBean that holds an
 * array of these be serialized whole.
 */
package com.caldenor.network.beans;

import java.io.Serializable;

/** A place named in a digest article: name, address, phone, web site, picture, map location and remark. */
public class DigestArticleLocationsBean implements Serializable {
    private String name;
    private String address;
    private String phone;
    private String web_site;
    private String image;
    /**
     * location is a String like the others, so whatever map position it carries stays text for the
     * caller to parse.
     */
    private String location;
    private String remark;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWeb_site() {
        return web_site;
    }

    public void setWeb_site(String web_site) {
        this.web_site = web_site;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
