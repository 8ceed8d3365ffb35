/*
 * Holds a list of book card details, each a nested mutable record of id, cover image address, file
 * type, prices, service type, title and type. Only setData guards its argument, rejecting null at
 * once, so the list is never set to null through it, yet getData returns null before the first
 * call.
 */
package com.caldenor.network.beans;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DigestBookCardBean {

    /**
     * The four int fields default to 0 and the String fields to null until their setters run; no
     * setter here checks its argument.
     */
    public static final class DigestBookCardDetail {

        private String id;
        private String coverImageUrl;
        private String fileType;
        private int paperPrice;
        private int price;
        private int serviceType;
        private String title;
        private int type;

        public final String getCoverImageUrl() {
            return this.coverImageUrl;
        }

        public final String getFileType() {
            return this.fileType;
        }

        public final String getId() {
            return this.id;
        }

        public final int getPaperPrice() {
            return this.paperPrice;
        }

        public final int getPrice() {
            return this.price;
        }

        public final int getServiceType() {
            return this.serviceType;
        }

        public final String getTitle() {
            return this.title;
        }

        public final int getType() {
            return this.type;
        }

        public final void setCoverImageUrl(String coverImageUrl) {
            this.coverImageUrl = coverImageUrl;
        }

        public final void setFileType(String fileType) {
            this.fileType = fileType;
        }

        public final void setId(String id) {
            this.id = id;
        }

        public final void setPaperPrice(int paperPrice) {
            this.paperPrice = paperPrice;
        }

        public final void setPrice(int price) {
            this.price = price;
        }

        public final void setServiceType(int serviceType) {
            this.serviceType = serviceType;
        }

        public final void setTitle(String title) {
            this.title = title;
        }

        public final void setType(int type) {
            this.type = type;
        }
    }

    private List<DigestBookCardDetail> data;

    /**
     * Returns the stored reference itself, so edits to it change this bean's data.
     */
    public final List<DigestBookCardDetail> getData() {
        return this.data;
    }

    public final void setData(List<DigestBookCardDetail> data) {
        // Throws immediately on null, leaving the previous list in place; an empty list is
        // accepted.
        Intrinsics.checkNotNullParameter(data, "data");
        this.data = data;
    }
}
