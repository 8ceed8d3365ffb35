/*
 * Holds a string count and a list of FolderBean entries. Both stay null until set, and the setters
 * store the caller's list as given.
 */
package com.caldenor.network.beans.sub;

import java.util.ArrayList;

public class FolderListBean {
    String count;
    ArrayList<FolderBean> data;

    public String getCount() {
        return count;
    }

    public ArrayList<FolderBean> getData() {
        return data;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setData(ArrayList<FolderBean> data) {
        this.data = data;
    }
}
