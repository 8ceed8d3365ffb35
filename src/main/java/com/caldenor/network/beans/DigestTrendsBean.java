/*
 * Holds one page of article summaries: count, total and a list of DataBean items, each with ids,
 * titles, category, timing, reader figures, flags, locations and a body address. The outer bean
 * and DataBean are Serializable and reuse DigestArticleLocationsBean for locations, so a whole
 * page can be serialized at once. Every member is a plain field with accessors; nothing here
 * checks or derives values.
 */
package com.caldenor.network.beans;

import java.util.List;
import java.io.Serializable;

/** A page of digest articles (trends, search results): the total and the articles. */
public class DigestTrendsBean implements Serializable {
    /**
     * count and total are separate ints, and this class keeps no link between them; both are 0
     * when never set.
     */
    private int count;
    private int total;
    /**
     * The getter returns this same list, so a caller that appends to it changes the bean's own
     * data; it is null until set.
     */
    private List<DataBean> data;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** One article in the list. */
    public static class DataBean implements Serializable {
        /**
         * id and productId are separate numbers: an item has its own id and also names a product
         * through productId.
         */
        private int id;
        private int productId;
        private String productName;
        private String title;
        private String author;
        /**
         * ownerId, categoryId and startTime are Strings here but ints and a double in
         * DigestArticleBean, so code moving data between the two must parse or format them.
         */
        private String ownerId;
        private String categoryId;
        private String categoryName;
        private String startTime;
        private String modified;
        private int userCount;
        /**
         * A whole number of minutes; it reads 0 both when the estimate is zero and when the field
         * was never set.
         */
        private int estimatedReadingTimeInMinutes;
        /**
         * Named lbsLocations here, but it holds the same DigestArticleLocationsBean type as the
         * locations field of DigestArticleBean.
         */
        private DigestArticleLocationsBean[] lbsLocations;
        /**
         * agree, publish and read are false until set, so an item built without them reads as not
         * agreed, not published and not read.
         */
        private boolean agree;
        private boolean publish;
        private boolean read;
        private String xml;

        /**
         * xml has a getter but no setter, so only code that writes the field directly fills it.
         */
        public String getXml() {
            return xml;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getModified() {
            return modified;
        }

        public void setModified(String modified) {
            this.modified = modified;
        }

        public int getUserCount() {
            return userCount;
        }

        public void setUserCount(int userCount) {
            this.userCount = userCount;
        }

        public int getEstimatedReadingTimeInMinutes() {
            return estimatedReadingTimeInMinutes;
        }

        public void setEstimatedReadingTimeInMinutes(int estimatedReadingTimeInMinutes) {
            this.estimatedReadingTimeInMinutes = estimatedReadingTimeInMinutes;
        }

        public DigestArticleLocationsBean[] getLbsLocations() {
            return lbsLocations;
        }

        public void setLbsLocations(DigestArticleLocationsBean[] lbsLocations) {
            this.lbsLocations = lbsLocations;
        }

        public boolean isAgree() {
            return agree;
        }

        public void setAgree(boolean agree) {
            this.agree = agree;
        }

        public boolean isPublish() {
            return publish;
        }

        public void setPublish(boolean publish) {
            this.publish = publish;
        }

        public boolean isRead() {
            return read;
        }

        public void setRead(boolean read) {
            this.read = read;
        }
    }
}
