/*
 * Holds one guide entry's id, title, type, url, action, location, platform, platform list and
 * channel id, each with a getter and setter and no logic between them. ShoppingGuideResult keeps a
 * list of these.
 */
package com.caldenor.network.beans;

import java.util.ArrayList;

public class ShoppingGuideBean {
    private String id;
    private String title;
    private String type;
    private String url;
    private String action;
    private String location;
    /**
     * platform and platformArray are separate fields; setting one does not update the other, so
     * code that reads one must not assume the other agrees.
     */
    private String platform;
    /**
     * getPlatformArray returns the stored list itself, so adding to it changes this bean; it is
     * null until set.
     */
    private ArrayList<String> platformArray;
    private String prisaRiaChannelId;

    public String getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }

    public String getUrl() {
        return this.url;
    }

    public String getAction() {
        return this.action;
    }

    public String getLocation() {
        return this.location;
    }

    public String getPlatform() {
        return this.platform;
    }

    public ArrayList<String> getPlatformArray() {
        return this.platformArray;
    }

    public String getPrisaRiaChannelId() {
        return this.prisaRiaChannelId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPlatformArray(ArrayList<String> platformArray) {
        this.platformArray = platformArray;
    }

    public void setPrisaRiaChannelId(String prisaRiaChannelId) {
        this.prisaRiaChannelId = prisaRiaChannelId;
    }
}
