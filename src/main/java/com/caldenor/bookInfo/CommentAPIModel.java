/*
 * Serializable bean for one comment-list response: the comments, current-user and owner details,
 * Facebook ids and rating totals, each field with a plain getter and setter and no logic linking
 * them.
 */
package com.caldenor.bookInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentAPIModel implements Serializable {
    /**
     * Kept fixed so that instances serialized earlier still deserialize; changing it makes such
     * data unreadable.
     */
    private static final long serialVersionUID = 2365739689018400737L;
    /**
     * Strings default to "" and numbers to 0, so a fresh instance returns no nulls until a setter
     * is given null.
     */
    private boolean isComment = false;
    private boolean replyAble = false;
    private String currentUserNickname = "";
    private String ownerId = "";
    private String ownerPicture = "";
    private boolean isExistElement = false;
    private String currentUserPicture = "";
    private String currentUserId = "";
    private String facebookUrl = "";
    /**
     * Serializing this object also serializes the list, so each CommentModel in it must be
     * Serializable.
     */
    private ArrayList<CommentModel> comments = new ArrayList<>();
    /**
     * Stored as given; nothing here ties it to comments.size().
     */
    private int size = 0;
    private String facebookAppId = "";
    private int ratingSum = 0;
    private int ratingCount = 0;
    /**
     * Kept as a String and never computed from ratingSum and ratingCount here.
     */
    private String ratingAvg = "";

    /**
     * Returns the stored list itself, so a caller's changes show up in this model.
     */
    public ArrayList<CommentModel> getComments() {
        return this.comments;
    }

    public String getCurrentUserId() {
        return this.currentUserId;
    }

    public String getCurrentUserNickname() {
        return this.currentUserNickname;
    }

    public String getCurrentUserPicture() {
        return this.currentUserPicture;
    }

    public String getFacebookAppId() {
        return this.facebookAppId;
    }

    public String getFacebookUrl() {
        return this.facebookUrl;
    }

    public String getOwnerId() {
        return this.ownerId;
    }

    public String getOwnerPicture() {
        return this.ownerPicture;
    }

    public String getRatingAvg() {
        return this.ratingAvg;
    }

    public int getRatingCount() {
        return this.ratingCount;
    }

    public int getRatingSum() {
        return this.ratingSum;
    }

    public int getSize() {
        return this.size;
    }

    public boolean isComment() {
        return this.isComment;
    }

    public boolean isExistElement() {
        return this.isExistElement;
    }

    public boolean isReplyAble() {
        return this.replyAble;
    }

    public void setComment(boolean z) {
        this.isComment = z;
    }

    /**
     * Keeps the caller's list without copying; passing null makes getComments return null.
     */
    public void setComments(ArrayList<CommentModel> arrayList) {
        this.comments = arrayList;
    }

    public void setCurrentUserId(String str) {
        this.currentUserId = str;
    }

    public void setCurrentUserNickname(String str) {
        this.currentUserNickname = str;
    }

    public void setCurrentUserPicture(String str) {
        this.currentUserPicture = str;
    }

    public void setExistElement(boolean z) {
        this.isExistElement = z;
    }

    public void setFacebookAppId(String str) {
        this.facebookAppId = str;
    }

    public void setFacebookUrl(String str) {
        this.facebookUrl = str;
    }

    public void setOwnerId(String str) {
        this.ownerId = str;
    }

    public void setOwnerPicture(String str) {
        this.ownerPicture = str;
    }

    public void setRatingAvg(String str) {
        this.ratingAvg = str;
    }

    public void setRatingCount(int i) {
        this.ratingCount = i;
    }

    public void setRatingSum(int i) {
        this.ratingSum = i;
    }

    public void setReplyAble(boolean z) {
        this.replyAble = z;
    }

    public void setSize(int i) {
        this.size = i;
    }
}
