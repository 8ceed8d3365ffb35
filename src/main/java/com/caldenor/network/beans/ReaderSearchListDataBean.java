/*
 * Holds one result entry: a String id, an int page number and a list of text fragments, each with
 * a getter and setter.
 */
package com.caldenor.network.beans;

import java.util.ArrayList;

public class ReaderSearchListDataBean {
    private String id;
    /**
     * pageNum defaults to 0 when never set.
     */
    private int pageNum;
    private ArrayList<String> fragments;

    public String getId() {
        return this.id;
    }

    public int getPageNum() {
        return this.pageNum;
    }

    public ArrayList<String> getFragments() {
        return this.fragments;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setFragments(ArrayList<String> fragments) {
        this.fragments = fragments;
    }
}
