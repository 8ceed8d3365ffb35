/*
 * Plain holder for one folder; getProducts hands out the live list, not a copy.
 */
package com.caldenor.network.beans.sub;

import java.io.Serializable;
import java.util.ArrayList;

/** A bookcase folder from the server: its name and the products in it. */
public class FolderBean implements Serializable {
    private String name;
    /**
     * Starts empty, so getProducts never yields null unless setProducts(null) was called.
     */
    private ArrayList<ElementDetail> products = new ArrayList<>();
    /**
     * modified and id have no setters; nothing in this class assigns them.
     */
    private String modified;
    private String id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<ElementDetail> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<ElementDetail> products) {
        this.products = products;
    }

    public String getModified() {
        return modified;
    }

    public String getId() {
        return id;
    }
}
