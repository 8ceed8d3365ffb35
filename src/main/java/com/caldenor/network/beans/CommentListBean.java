/*
 * Holds a page of CommentModel entries together with viewer details, owner details,
 * permission-style flags and a Facebook app id and link. Every value except the comment list is a
 * String, and no method converts, checks or cross-links them.
 */
package com.caldenor.network.beans;

import com.caldenor.bookInfo.CommentModel;

import java.util.ArrayList;

public class CommentListBean {
    private String currentUserId;
    private String currentUserNickname;
    private String currentUserPicture;
    private ArrayList<CommentModel> comments;
    /**
     * Size is a string kept apart from comments; nothing here keeps it equal to comments.size(),
     * so callers reading both should not assume they match.
     */
    private String size;
    /**
     * These three flags are strings rather than booleans, and the class does not define which text
     * means yes; comparisons are left to callers and an unset value is null.
     */
    private String isComment;
    private String replyAble;
    private String isExistElement;
    private String ownerId;
    private String ownerPicture;
    private String facebookAppId;
    private String facebookUrl;

    public ArrayList<CommentModel> getComments() {
        return comments;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public String getCurrentUserNickname() {
        return currentUserNickname;
    }

    public String getCurrentUserPicture() {
        return currentUserPicture;
    }

    public String getFacebookAppId() {
        return facebookAppId;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public String getIsComment() {
        return isComment;
    }

    public String getIsExistElement() {
        return isExistElement;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getOwnerPicture() {
        return ownerPicture;
    }

    public String getReplyAble() {
        return replyAble;
    }

    public String getSize() {
        return size;
    }

    /**
     * Stores the list reference given, so later changes the caller makes to that list show through
     * getComments, and passing null makes getComments return null.
     */
    public void setComments(ArrayList<CommentModel> comments) {
        this.comments = comments;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public void setCurrentUserNickname(String currentUserNickname) {
        this.currentUserNickname = currentUserNickname;
    }

    public void setCurrentUserPicture(String currentUserPicture) {
        this.currentUserPicture = currentUserPicture;
    }

    public void setFacebookAppId(String facebookAppId) {
        this.facebookAppId = facebookAppId;
    }

    public void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public void setIsExistElement(String isExistElement) {
        this.isExistElement = isExistElement;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setOwnerPicture(String ownerPicture) {
        this.ownerPicture = ownerPicture;
    }

    public void setReplyAble(String replyAble) {
        this.replyAble = replyAble;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
