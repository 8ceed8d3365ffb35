/*
 * Groups QueryResultDetail books under a name: a group name string and a book list, both stored
 * and returned by reference with no checks.
 */
package com.caldenor.network.beans;

import com.caldenor.network.beans.sub.QueryResultDetail;

import java.util.ArrayList;

public class EsliteNewRecommend {
    private String esGroupName;
    private ArrayList<QueryResultDetail> books;

    public ArrayList<QueryResultDetail> getBooks() {
        return books;
    }

    public String getEsGroupName() {
        return esGroupName;
    }

    public void setBooks(ArrayList<QueryResultDetail> books) {
        this.books = books;
    }

    public void setEsGroupName(String esGroupName) {
        this.esGroupName = esGroupName;
    }
}
