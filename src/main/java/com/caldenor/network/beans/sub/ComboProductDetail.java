/*
 * Plain holder for one product of a combo; all six fields are text and stay null until set.
 */
package com.caldenor.network.beans.sub;

import java.io.Serializable;

/** A product bundled in a combo: id, title, type, cover, whether it is the main product, and its abstract. */
public class ComboProductDetail implements Serializable {
    private String id;
    private String title;
    private String type;
    private String coverImageUrl;
    /**
     * main is text, not a boolean, so callers compare its string value; it is null until set.
     */
    private String main;
    /**
     * A field cannot be named abstract, which is a Java keyword, so it is mAbstract, and its
     * accessors keep the lowercase m: getmAbstract and setmAbstract.
     */
    private String mAbstract;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public String getMain() {
        return main;
    }

    public void setMain(String main) {
        this.main = main;
    }

    public String getmAbstract() {
        return mAbstract;
    }

    public void setmAbstract(String mAbstract) {
        this.mAbstract = mAbstract;
    }
}
