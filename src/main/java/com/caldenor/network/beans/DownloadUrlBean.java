/*
 * Holds download details for one item: single and list forms of the main and thumbnail addresses,
 * an epub address, a preview image address and percent, a table of contents and a destination
 * page, all kept as strings or string lists without parsing.
 */
package com.caldenor.network.beans;

import java.util.ArrayList;

public class DownloadUrlBean {
    private String url;
    private String epubUrl;
    private String prevJpegUrl;
    /**
     * Preview percent and destination page are strings, so any numeric use needs parsing by the
     * caller, and null means they were never set.
     */
    private String previewPercent;
    private String toc;
    private String thumbnailUrl;
    private String destPage;
    /**
     * List setters keep the caller's reference rather than copying it.
     */
    private ArrayList<String> urls;
    private ArrayList<String> thumbnailUrls;


    public String getDestPage() {
        return destPage;
    }
    public String getEpubUrl() {
        return epubUrl;
    }
    public String getPrevJpegUrl() {
        return prevJpegUrl;
    }
    public String getPreviewPercent() {
        return previewPercent;
    }
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
    public ArrayList<String> getThumbnailUrls() {
        return thumbnailUrls;
    }
    public String getToc() {
        return toc;
    }
    public String getUrl() {
        return url;
    }
    public ArrayList<String> getUrls() {
        return urls;
    }

    public void setDestPage(String destPage) {
        this.destPage = destPage;
    }

    public void setPrevJpegUrl(String prevJpegUrl) {
        this.prevJpegUrl = prevJpegUrl;
    }
    public void setPreviewPercent(String previewPercent) {
        this.previewPercent = previewPercent;
    }
    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
    public void setThumbnailUrls(ArrayList<String> thumbnailUrls) {
        this.thumbnailUrls = thumbnailUrls;
    }
    public void setToc(String toc) {
        this.toc = toc;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public void setUrls(ArrayList<String> urls) {
        this.urls = urls;
    }
}
