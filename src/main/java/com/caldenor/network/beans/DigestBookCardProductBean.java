/*
 * Wraps a list of card products; the outer bean only holds the list, and each ProductBean has its
 * id, title, cover image address and two prices. Both classes are Serializable, so the list and
 * its items can be serialized together.
 */
package com.caldenor.network.beans;

import java.util.ArrayList;
import java.io.Serializable;

/** The products of a book card in a digest article. */
public class DigestBookCardProductBean implements Serializable {
    private ArrayList<ProductBean> products;

    public ArrayList<ProductBean> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<ProductBean> products) {
        this.products = products;
    }

    /** One product on the card. */
    public static class ProductBean implements Serializable {
        private int productId;
        private String title;
        private String coverImageUrl;
        /**
         * price and paperPrice are ints with getters only, so only code that writes the fields
         * directly sets them, and fractional amounts can't be held.
         */
        private int price;
        private int paperPrice;

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCoverImageUrl() {
            return coverImageUrl;
        }

        public void setCoverImageUrl(String coverImageUrl) {
            this.coverImageUrl = coverImageUrl;
        }

        public int getPrice() {
            return price;
        }

        public int getPaperPrice() {
            return paperPrice;
        }
    }
}
