/*
 * Describes one entry of a media album: title, cover URL, media id, play time, sequence and two
 * string flags, all stored exactly as set. Instances sit in BookDetailBean's detail array, so they
 * are serialized along with it.
 */
package com.caldenor.network.beans;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, the JVM derives one from the class shape, so adding or
 * changing members stops older serialized instances from loading.
 */
public class AlbumDetailBean implements Serializable {
    private String chargeable;
    private String coverUrl;
    private int mediaId;
    private int playTime;
    private int sequence;
    private String title;
    private String triable;

    public String getChargeable() {
        return this.chargeable;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public int getMediaId() {
        return this.mediaId;
    }

    public int getPlayTime() {
        return this.playTime;
    }

    public int getSequence() {
        return this.sequence;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTriable() {
        return this.triable;
    }

    public void setChargeable(String chargeable) {
        this.chargeable = chargeable;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTriable(String triable) {
        this.triable = triable;
    }
}
