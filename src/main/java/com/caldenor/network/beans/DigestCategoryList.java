/*
 * Pairs a count with a list of DataBean categories; count is kept on its own, and nothing here
 * keeps it equal to data.size(). Both classes are Serializable.
 */
package com.caldenor.network.beans;

import java.util.ArrayList;
import java.io.Serializable;

/** The digest categories: how many, and each one. */
public class DigestCategoryList implements Serializable {
    private int count;
    private ArrayList<DataBean> data;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    /** A digest category: id, name and colour. */
    public static class DataBean implements Serializable {
        private int id;
        private String name;
        /**
         * The colour is kept as text as received; turning it into a colour value, and handling a
         * null or malformed one, is up to the caller.
         */
        private String color;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }
}
