/*
 * Carries the routing fields of a push message, banner or link as text, with one getter and setter
 * per field and no other logic. Every field is a String and the class is Serializable, so the
 * whole object can be put into an intent extra as a Serializable.
 */
package com.caldenor.network.beans.sub;

import java.io.Serializable;

/**
 * Where a push message, banner or link leads; screens pass it on as the "actionData" intent extra. Fields a message or
 * link leaves out read as "": every router compares them without a null check.
 */
public class ActionData implements Serializable {
    /**
     * A field's absence shows only as ""; there is no separate flag that marks a field as missing.
     */
    private String action = "";
    private String alert = "";
    private String categoryId = "";
    private String channelId = "";
    private String digestId = "";
    private String gotoView = "";
    private String hashUserId = "";
    /**
     * id is stored apart from the typed ids below it (categoryId, channelId, newsId, productId and
     * others); which one a router reads is decided outside this class.
     */
    private String id = "";
    private String keywords = "";
    /**
     * newsId and nowreadId are separate keys; a message may fill either, both or neither.
     */
    private String newsId = "";
    private String notificationType = "";
    private String nowreadId = "";
    private String ownerId = "";
    /**
     * prisaRiaChannelId and channelId are separate fields; nothing here keeps them in step.
     */
    private String prisaRiaChannelId = "";
    private String productId = "";
    /**
     * productId, productIdType and productType are three independent strings; nothing here checks
     * that they agree.
     */
    private String productIdType = "";
    private String productType = "";
    private String ptSubPage = "";
    private String publisher = "";
    /**
     * publisherId, publisher and publisherTemplateId are set independently, so a message can carry
     * one without the others.
     */
    private String publisherId = "";
    private String publisherTemplateId = "";
    private String pushType = "";
    private String stat = "";
    private String title = "";
    private String type = "";
    /**
     * url is plain text; nothing here checks or parses it, so an empty or malformed value reaches
     * the caller unchanged.
     */
    private String url = "";

    public String getAction() {
        return action;
    }

    /**
     * Each setter in this class stores its argument as is: passing null replaces the "" default,
     * and a router comparing that field would then meet null.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getDigestId() {
        return digestId;
    }

    public void setDigestId(String digestId) {
        this.digestId = digestId;
    }

    public String getGotoView() {
        return gotoView;
    }

    public void setGotoView(String gotoView) {
        this.gotoView = gotoView;
    }

    public String getHashUserId() {
        return hashUserId;
    }

    public void setHashUserId(String hashUserId) {
        this.hashUserId = hashUserId;
    }

    public String getId() {
        return id;
    }

    /**
     * setId and the other id setters take text, so a numeric id from the message keeps its exact
     * digits, leading zeros included.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getNowreadId() {
        return nowreadId;
    }

    public void setNowreadId(String nowreadId) {
        this.nowreadId = nowreadId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getPrisaRiaChannelId() {
        return prisaRiaChannelId;
    }

    public void setPrisaRiaChannelId(String prisaRiaChannelId) {
        this.prisaRiaChannelId = prisaRiaChannelId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductIdType() {
        return productIdType;
    }

    public void setProductIdType(String productIdType) {
        this.productIdType = productIdType;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getPtSubPage() {
        return ptSubPage;
    }

    public void setPtSubPage(String ptSubPage) {
        this.ptSubPage = ptSubPage;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }

    public String getPublisherTemplateId() {
        return publisherTemplateId;
    }

    public void setPublisherTemplateId(String publisherTemplateId) {
        this.publisherTemplateId = publisherTemplateId;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns "" for a message with no link, and returns null only if setUrl was given null.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
