/*
 * An immutable highlight record whose fields are bound to JSON keys by Gson's SerializedName,
 * except likeCount and curUserLike, which have setters so like state can be updated on the object
 * in place. The position fields describe a text selection: the selected text, the text just before
 * and after it, and the XPath of the start and end parent nodes within a chapter. The constructor
 * rejects null strings. The id fields and chapterIndex are ints, so they default to 0 when absent
 * from JSON.
 */
package com.caldenor.network.beans.sub;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class HighLightList {
    @SerializedName("id")
    private final int id;
    @SerializedName("userId")
    private final int userId;
    @SerializedName("publicationId")
    private final int publicationId;
    @SerializedName("chapterIndex")
    private final int chapterIndex;
    @SerializedName("contentPost")
    private final String contentPost;
    @SerializedName("contentPre")
    private final String contentPre;
    @SerializedName("endParentXPath")
    private final String endParentXPath;
    @SerializedName("startParentXPath")
    private final String startParentXPath;
    @SerializedName("selectText")
    private final String selectText;
    /**
     * Not final, so a like or unlike action can change the count without building a new object.
     */
    @SerializedName("likeCount")
    private int likeCount;
    @SerializedName("curUserLike")
    private boolean curUserLike;

    /**
     * Throws NullPointerException through Kotlin's Intrinsics if any of the five string arguments
     * is null, before any field is assigned. Gson normally fills fields reflectively without this
     * constructor, so these checks guard only direct construction.
     */
    public HighLightList(int id, int userId, int publicationId, int chapterIndex, String contentPost, String contentPre, String endParentXPath, String startParentXPath, String selectText, int likeCount, boolean curUserLike) {
        Intrinsics.checkNotNullParameter(contentPost, "contentPost");
        Intrinsics.checkNotNullParameter(contentPre, "contentPre");
        Intrinsics.checkNotNullParameter(endParentXPath, "endParentXPath");
        Intrinsics.checkNotNullParameter(startParentXPath, "startParentXPath");
        Intrinsics.checkNotNullParameter(selectText, "selectText");
        this.id=id;
        this.userId=userId;
        this.publicationId=publicationId;
        this.chapterIndex=chapterIndex;
        this.contentPost=contentPost;
        this.contentPre=contentPre;
        this.endParentXPath=endParentXPath;
        this.startParentXPath=startParentXPath;
        this.selectText=selectText;
        this.likeCount=likeCount;
        this.curUserLike=curUserLike;
    }

    public final int getChapterIndex() {
        return this.chapterIndex;
    }

    public final String getContentPost() {
        return this.contentPost;
    }

    public final String getContentPre() {
        return this.contentPre;
    }

    public final boolean getCurUserLike() {
        return this.curUserLike;
    }

    public final String getEndParentXPath() {
        return this.endParentXPath;
    }

    public final int getId() {
        return this.id;
    }

    public final int getLikeCount() {
        return this.likeCount;
    }

    public final int getPublicationId() {
        return this.publicationId;
    }

    public final String getSelectText() {
        return this.selectText;
    }

    public final String getStartParentXPath() {
        return this.startParentXPath;
    }

    public final int getUserId() {
        return this.userId;
    }

    public final void setCurUserLike(boolean curUserLike) {
        this.curUserLike=curUserLike;
    }

    public final void setLikeCount(int likeCount) {
        this.likeCount=likeCount;
    }
}
