/*
 * Plain holder for one channel's four text fields, each read and written only through its own
 * accessor; unlike ActionData, nothing is initialised, so any field left out reads as null.
 */
package com.caldenor.network.beans.sub;

import java.io.Serializable;

/** A subscription channel: its id, Chinese name, description and icon. */
public class ChannelListDetail implements Serializable {
    private String id;
    private String chineseName;
    private String description;
    /**
     * iconUrl is stored as text, not loaded or checked.
     */
    private String iconUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
