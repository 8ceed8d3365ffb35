/*
 * Serializable container for one checkout: recipient contact details, balance, price and fees, the
 * offered payment methods with their prices, the cart products, coupons and coupon defaults, and
 * the chosen payment type. Apart from getMethodfee, which looks up a method's price in the
 * paymentMethods list, each member sets or returns a single field directly, without copying lists.
 */
package com.caldenor.shopping;

import app.payment.PaymentType;
import app.payment.PriceItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization writes every non-null field, so the objects placed in these lists and bean
 * fields must themselves be Serializable, or writing fails with NotSerializableException.
 */
public class PaymentBean implements Serializable {
    private int balance;
    /**
     * Text fields start as empty strings, while the lists and the selected coupon start as null;
     * callers must set the lists before reading through them.
     */
    private String productId = "";
    private String recipient = "";
    private String postCode = "";
    private String address = "";
    private String telephone = "";
    private float handlerFee = 0.0F;
    private float price = 0.0F;
    private boolean showInvoice = false;
    private ArrayList<PriceItem> paymentMethods = null;
    private ArrayList<ShoppingBean> products = null;
    private ArrayList<CouponBean> coupons = null;
    private CouponBean selectCoupon = null;
    /**
     * The constructor sets this to NEWEB_ONECLICK, so it is not null by default.
     */
    private PaymentType nowSelectMethod;
    private String defaultCoupon;
    private String defaultCampaignName;
    private int defaultCouponAmount;
    private ArrayList<CouponBean> paymentMethodData;
    private PaymentInfoBean paymentInfoBean;
    /**
     * Stored on its own; getMethodfee neither reads nor updates it.
     */
    private float iMethodfee;

    public PaymentBean() {
        this.nowSelectMethod = PaymentType.NEWEB_ONECLICK;
        this.iMethodfee = 0.0F;
    }

    public String getProductId() {
        return this.productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getRecipient() {
        return this.recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public String getPostCode() {
        return this.postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getBalance() {
        return this.balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public String getTelephone() {
        return this.telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public ArrayList<CouponBean> getCoupons() {
        return this.coupons;
    }

    public void setCoupons(ArrayList<CouponBean> coupons) {
        this.coupons = coupons;
    }

    public boolean isShowInvoice() {
        return this.showInvoice;
    }

    public void setShowInvoice(boolean showInvoice) {
        this.showInvoice = showInvoice;
    }

    public ArrayList<PriceItem> getPaymentMethods() {
        return this.paymentMethods;
    }

    public void setPaymentMethods(ArrayList<PriceItem> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public float getHandlerFee() {
        return this.handlerFee;
    }

    /**
     * Takes a whole number and stores it as a float, so a fee of 30 is returned by getHandlerFee
     * as 30.0.
     */
    public void setHandlerFee(int handlerFee) {
        this.handlerFee = (float) handlerFee;
    }

    public float getPrice() {
        return this.price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public ArrayList<ShoppingBean> getProducts() {
        return this.products;
    }

    public void setProducts(ArrayList<ShoppingBean> products) {
        this.products = products;
    }

    public PaymentType getNowSelectMethod() {
        return this.nowSelectMethod;
    }

    public void setNowSelectMethod(PaymentType nowSelectMethod) {
        this.nowSelectMethod = nowSelectMethod;
    }

    public String getDefaultCoupon() {
        return this.defaultCoupon;
    }

    public void setDefaultCoupon(String defaultCoupon) {
        this.defaultCoupon = defaultCoupon;
    }

    public String getDefaultCampaignName() {
        return this.defaultCampaignName;
    }

    public void setDefaultCampaignName(String defaultCampaignName) {
        this.defaultCampaignName = defaultCampaignName;
    }

    public int getDefaultCouponAmount() {
        return this.defaultCouponAmount;
    }

    public void setDefaultCouponAmount(int defaultCouponAmount) {
        this.defaultCouponAmount = defaultCouponAmount;
    }

    public PaymentInfoBean getPaymentInfoBean() {
        return this.paymentInfoBean;
    }

    public void setPaymentInfoBean(PaymentInfoBean paymentInfoBean) {
        this.paymentInfoBean = paymentInfoBean;
    }

    /**
     * Linear search on title where the first match wins. Returns 0 when nothing matches or
     * selectMethod is null. Throws NullPointerException if setPaymentMethods was never called.
     */
    public float getMethodfee(String selectMethod) {
        // With methods titled ATM at 15 and ATM at 20, a request for ATM returns 15. An item whose
        // title is null throws NullPointerException when the loop reaches it.
        for (PriceItem priceItem : this.paymentMethods) {
            if (priceItem.title.equals(selectMethod)) {
                return priceItem.price;
            }
        }

        return 0.0F;
    }

    public float getiMethodfee() {
        return this.iMethodfee;
    }

    public void setiMethodfee(float iMethodfee) {
        this.iMethodfee = iMethodfee;
    }
}
