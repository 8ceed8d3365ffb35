/*
 * Holds one comment or reply as a plain serializable bean with a getter and setter per field and
 * no checks. Unset strings stay null, goodCount stays 0 and the flags stay false.
 */
package com.caldenor.bookInfo;

import java.io.Serializable;

/** A comment or an answer to one: who wrote it, the text, picture, time, likes, and whether the user liked it, it is hidden or visible. */
public class CommentAnsModel implements Serializable {
    /**
     * All fields use Java's default serialized form with no serialVersionUID declared, so adding,
     * removing or renaming a field can break reading copies serialized before the change.
     */
    private String id;
    private String userId;
    private String nickname;
    private String imageUrl;
    private String message;
    private String picture;
    /**
     * dateline is kept as the text it arrives in; nothing here parses or orders it.
     */
    private String dateline;
    private String privateType;
    /**
     * The setter accepts any int, including negatives, and nothing keeps the count in step with
     * rating.
     */
    private int goodCount;
    /**
     * rating, hide and visible are independent flags; nothing ties hide to visible, so both can be
     * true at once.
     */
    private boolean rating;
    private boolean hide;
    private boolean visible;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public String getPrivateType() {
        return privateType;
    }

    public void setPrivateType(String privateType) {
        this.privateType = privateType;
    }

    public int getGoodCount() {
        return goodCount;
    }

    public void setGoodCount(int goodCount) {
        this.goodCount = goodCount;
    }

    public boolean isRating() {
        return rating;
    }

    public void setRating(boolean rating) {
        this.rating = rating;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
