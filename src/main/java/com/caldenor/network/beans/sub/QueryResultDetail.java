/*
 * Holds one search or catalog result item as a serializable bean with a getter and setter for each
 * field, plus a few derived views. getKeywordsToList and getKeywordsToString both read the same
 * keywords array, and getPhysicalDescription falls back to isPhysical when no description is set.
 * compareTo orders items numerically by their price string. The second constructor builds an item
 * from a PublisherBookBean by copying a subset of its fields through the setters, so every field
 * it does not copy keeps its declared default.
 */
package com.caldenor.network.beans.sub;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QueryResultDetail implements Comparable<QueryResultDetail>, Serializable {
    private String[] categoryFamily;
    private boolean isPhysical;
    private String author;
    private String categoryId;
    private String coverImageUrl;
    private String largeCoverImageUrl;
    /**
     * Starts as "3", and only setCurrencyId changes it; the PublisherBookBean constructor does not
     * copy a currency, so items built that way keep "3".
     */
    private String currencyId = "3";
    private String price;
    private String paperPrice;
    private String productId;
    private String subtitle;
    private String title;
    private String type;
    private String typeName;
    private String volumeCount;

    private String[] keywords;
    private String publisher;
    private String physicalDescription;
    private String publishDate;
    private String magazineId;
    private String magazineSeries;
    private String documentId;
    private String fileType;
    private String magazineName;
    private String mediaId;
    private String lastStatus;
    private String recommendProductKeywords;
    /**
     * These defaults (false, 0, 0L or "") hold for any field that no setter call or constructor
     * overwrites.
     */
    private boolean recommend = false;
    private int bookType = 0;
    private int mappingCategoryId = 0;
    private int version = 0;
    private long modified = 0;
    private String channelId = "";
    private int status;
    private boolean porn = false;
    private String esGroupName = "";
    private int sort = 0;
    private int sourceType = 0;

    public QueryResultDetail() {
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isPorn() {
        return porn;
    }

    // The value is not stored; porn keeps its default.
    public void setPorn(boolean porn) {
    }

    public String getEsGroupName() {
        return esGroupName;
    }

    public void setEsGroupName(String esGroupName) {
        this.esGroupName = esGroupName;
    }

    /**
     * Parses type as a decimal int on every call, so a null or non-numeric type throws
     * NumberFormatException; only the values 6 and 7 give true, for example "7" gives true and "5"
     * gives false.
     */
    public boolean isMedia() {
        int val = Integer.parseInt(type);
        if (val == 6 || val == 7)
            return true;
        else
            return false;
    }

    public String getAuthor() {
        return author;
    }

    public int getBookType() {
        return bookType;
    }

    public String[] getCategoryFamily() {
        return categoryFamily;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public String getDocumentId() { return documentId; }

    public String getFileType() {
        return fileType;
    }

    public boolean getIsPhysical() {
        return isPhysical;
    }

    public String[] getKeywords() {
        return keywords;
    }

    /**
     * Builds a new mutable list on each call, so changing the list does not change the keywords
     * array; a null array gives an empty list rather than null.
     */
    public List<String> getKeywordsToList() {
        List<String> list = new ArrayList<>();
        if (keywords != null) {
            Collections.addAll(list, keywords);
        }
        return list;
    }

    /**
     * Joins with a comma and no spaces, for example {"a","b"} gives "a,b"; a null array gives "",
     * while an empty array also gives "".
     */
    public String getKeywordsToString() {
        if (keywords == null) return "";
        return TextUtils.join(",", keywords);
    }

    public String getLargeCoverImageUrl() {
        return largeCoverImageUrl;
    }

    public String getLastStatus() {
        return lastStatus;
    }

    public String getMagazineId() {
        return magazineId;
    }

    public String getMagazineName() {
        return magazineName;
    }

    public String getMagazineSeries() {
        return magazineSeries;
    }

    public int getMappingCategoryId() {
        return mappingCategoryId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public long getModified() {
        return modified;
    }

    public String getPaperPrice() {
        return paperPrice;
    }

    /**
     * Resolves in order: an explicit description wins; otherwise a physical item returns the
     * string "true"; otherwise null, for example description null with isPhysical true gives
     * "true".
     */
    public String getPhysicalDescription() {
        if (physicalDescription != null) return physicalDescription;
        if (isPhysical == true) return String.valueOf(isPhysical);
        return null;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getRecommendProductKeywords() {
        return recommendProductKeywords;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getSort() {
        return sort;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getVersion() {
        return version;
    }

    public String getVolumeCount() {
        return volumeCount;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public void setCategoryFamily(String[] categoryFamily) {
        this.categoryFamily = categoryFamily;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    public void setDocumentId(String documentId) { this.documentId = documentId; }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setIsPhysical(boolean isPhysical) {
        this.isPhysical = isPhysical;
    }

    public void setKeywords(String[] keywords) {
        this.keywords = keywords;
    }

    public void setLargeCoverImageUrl(String largeCoverImageUrl) {
        this.largeCoverImageUrl = largeCoverImageUrl;
    }

    public void setLastStatus(String lastStatus) {
        this.lastStatus = lastStatus;
    }

    public void setMagazineId(String magazineId) {
        this.magazineId = magazineId;
    }

    public void setMagazineName(String magazineName) {
        this.magazineName = magazineName;
    }

    public void setMagazineSeries(String magazineSeries) {
        this.magazineSeries = magazineSeries;
    }

    public void setMappingCategoryId(int mappingCategoryId) {
        this.mappingCategoryId = mappingCategoryId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    public void setPaperPrice(String paperPrice) {
        this.paperPrice = paperPrice;
    }

    public void setPhysicalDescription(String physicalDescription) {
        this.physicalDescription = physicalDescription;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setRecommendProductKeywords(String recommendProductKeywords) {
        this.recommendProductKeywords = recommendProductKeywords;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVolumeCount(String volumeCount) {
        this.volumeCount = volumeCount;
    }

    /**
     * Compares the prices as integers, so "12" sorts after "5", unlike string order; both prices
     * must parse with Integer.parseInt, so null or a value such as "9.90" throws
     * NumberFormatException, and equal prices give 0.
     */
    @Override
    public int compareTo(QueryResultDetail o) {
        if (Integer.parseInt(this.price) > Integer.parseInt(o.getPrice())) {
            return 1;
        } else if (Integer.parseInt(this.price) < Integer.parseInt(o.getPrice())) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Copies exactly eleven fields through the setters; keywords, categoryFamily, isPhysical and
     * the numeric fields keep their defaults.
     */
    public QueryResultDetail(PublisherBookBean book) {
        this.setAuthor(book.getAuthor());
        this.setCategoryId(book.getCategoryId());
        this.setCoverImageUrl(book.getCoverImageUrl());
        this.setLargeCoverImageUrl(book.getLargeCoverImageUrl());
        this.setPrice(book.getPrice());
        this.setPaperPrice(book.getPaperPrice());
        this.setProductId(book.getProductId());
        this.setSubtitle(book.getSubtitle());
        this.setType(book.getType());
        this.setPublisher(book.getPublisher());
        this.setTitle(book.getTitle());
    }
}
