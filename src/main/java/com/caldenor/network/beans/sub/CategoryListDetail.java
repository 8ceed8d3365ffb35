package com.caldenor.network.beans.sub;

import java.io.Serializable;

/** A store category: its id, name, parent category, whether it is a leaf ("true"/"false"), how many products it holds, and the sub-categories it groups. */
public class CategoryListDetail implements Serializable {
    private String id;
    private String name;
    private String parent;
    private String leaf;
    private String count;
    private String chinesePath;
    private CategoryListDetail[] data;

    public CategoryListDetail[] getData() {
        return data;
    }

    public String getChinesePath() {
        return chinesePath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getLeaf() {
        return leaf;
    }

    public void setLeaf(String leaf) {
        this.leaf = leaf;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
