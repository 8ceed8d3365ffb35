/*
 * Holds a query result: count and total as text, plus an array of QueryResultDetail and a list of
 * TagCategory entries.
 */
package com.caldenor.network.beans;

import com.caldenor.network.beans.sub.QueryResultDetail;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also writes the array and list contents, so their element
 * types must be serializable for it to succeed.
 */
public class QueryResultBean implements Serializable {
    private String count;
    private QueryResultDetail[] data;
    private List<TagCategory> tagCategory;
    private String total;

    public String getCount() {
        return count;
    }

    /**
     * Returns the stored array itself, so writes into its elements change this bean.
     */
    public QueryResultDetail[] getData() {
        return data;
    }

    public List<TagCategory> getTagCategory() {
        return this.tagCategory;
    }

    public String getTotal() {
        return this.total;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setData(QueryResultDetail[] data) {
        this.data = data;
    }

    public void setTagCategory(List<TagCategory> tagCategory) {
        this.tagCategory = tagCategory;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
