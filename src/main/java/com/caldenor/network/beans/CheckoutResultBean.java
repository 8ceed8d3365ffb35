/*
 * Gathers checkout data in one mutable holder: coupon defaults, offered payment methods and the
 * chosen PaymentType, price and fee strings, product and coupon lists, fee details and an invoice
 * flag. It does no calculation or validation; each setter stores the value or reference given and
 * each getter returns it unchanged, so lists are shared with whoever set them.
 */
package com.caldenor.network.beans;

import com.caldenor.shopping.CouponBean;
import com.caldenor.shopping.ShoppingBean;

import app.payment.PaymentType;

import java.util.ArrayList;

public class CheckoutResultBean {
    private String defaultCoupon;
    private String defaultCampaignName;
    /**
     * The default coupon amount is the only numeric field and starts at 0 when unset, whereas
     * price and handlerFee are strings that start null; callers must parse those themselves.
     */
    private int defaultCouponAmount;
    /**
     * Payment methods arrive as plain strings while the selected method is a PaymentType, and
     * nothing here ties nowMethod to an entry in this list.
     */
    private ArrayList<String> paymentMethods;
    private PaymentType nowMethod;
    private String price;
    private String handlerFee;
    private ArrayList<ShoppingBean> product;
    private PaymentHandleFees paymentHandleFees;
    private ArrayList<CouponBean> coupons;
    /**
     * Defaults to false when never set.
     */
    private boolean showInvoice;

    public ArrayList<CouponBean> getCoupons() {
        return coupons;
    }

    public String getDefaultCampaignName() {
        return defaultCampaignName;
    }

    public String getDefaultCoupon() {
        return defaultCoupon;
    }

    public int getDefaultCouponAmount() {
        return defaultCouponAmount;
    }

    public String getHandlerFee() {
        return handlerFee;
    }

    public PaymentType getNowMethod() {
        return nowMethod;
    }

    public PaymentHandleFees getPaymentHandleFees() {
        return paymentHandleFees;
    }

    public ArrayList<String> getPaymentMethods() {
        return paymentMethods;
    }

    public String getPrice() {
        return price;
    }

    public ArrayList<ShoppingBean> getProduct() {
        return product;
    }

    public boolean isShowInvoice() {
        return showInvoice;
    }

    public void setCoupons(ArrayList<CouponBean> coupons) {
        this.coupons = coupons;
    }

    public void setDefaultCampaignName(String defaultCampaignName) {
        this.defaultCampaignName = defaultCampaignName;
    }

    public void setDefaultCoupon(String defaultCoupon) {
        this.defaultCoupon = defaultCoupon;
    }

    public void setDefaultCouponAmount(int defaultCouponAmount) {
        this.defaultCouponAmount = defaultCouponAmount;
    }

    public void setHandlerFee(String handlerFee) {
        this.handlerFee = handlerFee;
    }

    public void setNowMethod(PaymentType nowMethod) {
        this.nowMethod = nowMethod;
    }

    public void setPaymentHandleFees(PaymentHandleFees paymentHandleFees) {
        this.paymentHandleFees = paymentHandleFees;
    }

    public void setPaymentMethods(ArrayList<String> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProduct(ArrayList<ShoppingBean> product) {
        this.product = product;
    }

    public void setShowInvoice(boolean showInvoice) {
        this.showInvoice = showInvoice;
    }
}
