package com.caldenor.network.beans;

import java.util.ArrayList;

/**
 * The shopping guides that the launch screen pages through.
 */
public class ShoppingGuideResult {
    private ArrayList<ShoppingGuideBean> shoppingGuides;

    public ArrayList<ShoppingGuideBean> getShoppingGuides() {
        return this.shoppingGuides;
    }

    public void setShoppingGuides(ArrayList<ShoppingGuideBean> shoppingGuides) {
        this.shoppingGuides = shoppingGuides;
    }
}
