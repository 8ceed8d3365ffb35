/*
 * Pairs a count string with an ArrayList of ElementDetail; the setter stores the caller's list
 * reference, so later edits to that list show through getData.
 */
package com.caldenor.network.beans;

import com.caldenor.network.beans.sub.ElementDetail;

import java.util.ArrayList;

public class BookcaseListBean {
    private String count;
    private ArrayList<ElementDetail> data;

    public String getCount() {
        return count;
    }
    public ArrayList<ElementDetail> getData() {
        return data;
    }
    public void setCount(String count) {
        this.count = count;
    }
    public void setData(ArrayList<ElementDetail> data) {
        this.data = data;
    }
}
