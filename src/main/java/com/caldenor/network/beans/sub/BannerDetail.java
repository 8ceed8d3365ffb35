/*
 * Holds one banner's image URL, title, link, video and app link strings; only the image URL is
 * guarded against null.
 */
package com.caldenor.network.beans.sub;

public class BannerDetail {

    /**
     * Starts as an empty string, so a new instance reports no image instead of null.
     */
    private String imageUrl = "";

    private String title;
    private String url;
    private String viedo;
    private String appUrl;

    public String getAppUrl() {
        return appUrl;
    }

    public String getImageUrl() {
        // Maps a stored null, e.g. after setImageUrl(null), to an empty string, so this getter
        // never returns null; the other getters can.
        return imageUrl == null? "":imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getViedo() {
        return viedo;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setViedo(String viedo) {
        this.viedo = viedo;
    }
}
