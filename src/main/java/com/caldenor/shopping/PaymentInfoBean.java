/*
 * Holds the data for one checkout: shipping details, a handler fee, price and balance, invoice and
 * stored-value options, and lists of nested beans for the products, the offered payment methods
 * and the coupons. Every member is a plain field behind a getter and setter with no checks or
 * logic, so an instance is filled once and then read. The outer class and all three nested classes
 * implement Serializable, so a filled instance can be passed or stored as a whole. The
 * @SerializedName on a coupon field shows that Gson maps at least part of this structure from
 * JSON.
 */
package com.caldenor.shopping;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PaymentInfoBean implements Serializable{

    /**
     * The string fields here start as "" rather than null, so their getters return a non-null
     * value until a setter stores null.
     */
    private String address = "";
    /**
     * handlerFee, price and balance read 0 when never set. The class fixes no unit or sign and
     * never adds or compares them.
     */
    private int handlerFee;
    private int price;
    private int balance;
    private String postCode = "";
    private String recipient = "";
    private String telephone = "";
    private String ezshipName = "";
    private String ezshipCode = "";
    private String ezshipCate = "";
    private boolean showInvoice;
    /**
     * The three lists start as null, not empty, so callers must check for null before iterating.
     * Each getter returns the stored list itself, so changes made through it show up in this bean.
     */
    private List<ProductsBean> products;
    private List<PaymentMethodDataBean> paymentMethodData;
    /**
     * coupons is typed as ArrayList rather than List, so its setter accepts only ArrayList
     * instances.
     */
    private ArrayList<CouponsBean> coupons;

    /**
     * Starts as null and holds Integer values. The getter returns the same list the setter stored.
     */
    private ArrayList<Integer> storedValueUnavailableItems;
    private boolean storedValueAvailable;

    public ArrayList<Integer> getStoredValueUnavailableItems() {
        return storedValueUnavailableItems;
    }

    public void setStoredValueUnavailableItems(ArrayList<Integer> storedValueUnavailableItems) {
        this.storedValueUnavailableItems = storedValueUnavailableItems;
    }

    public boolean getStoredValueAvailable() {
        return storedValueAvailable;
    }

    public void setStoredValueAvailable(boolean storedValueAvailable) {
        this.storedValueAvailable = storedValueAvailable;
    }

    public String getEzshipCate() {
        return ezshipCate;
    }

    public void setEzshipCate(String ezshipCate) {
        this.ezshipCate = ezshipCate;
    }

    public boolean isShowInvoice() {
        return showInvoice;
    }

    public void setShowInvoice(boolean showInvoice) {
        this.showInvoice = showInvoice;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }
    /**
     * A boxed Boolean that reads true until set. It can also hold null, and unboxing a null into a
     * boolean throws NullPointerException.
     */
    private Boolean isSubscriptionable = true;

    public Boolean getIsSubscriptionable() {
        return isSubscriptionable;
    }

    public void setIsSubscriptionable(Boolean isSubscriptionable) {
        this.isSubscriptionable = isSubscriptionable;
    }

    /**
     * productId, description, subtitle and title start as null, unlike the "" strings above, so
     * these four getters may return null on a fresh instance.
     */
    private Long productId=null;
    private String description=null;
    private String subtitle=null;
    private String title=null;

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }



    public String getEzshipName() {
        return ezshipName;
    }

    public void setEzshipName(String ezshipName) {
        this.ezshipName = ezshipName;
    }

    public String getEzshipCode() {
        return ezshipCode;
    }

    public void setEzshipCode(String ezshipCode) {
        this.ezshipCode = ezshipCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getHandlerFee() {
        return handlerFee;
    }

    public void setHandlerFee(int handlerFee) {
        this.handlerFee = handlerFee;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }

    public List<PaymentMethodDataBean> getPaymentMethodData() {
        return paymentMethodData;
    }

    public void setPaymentMethodData(List<PaymentMethodDataBean> paymentMethodData) {
        this.paymentMethodData = paymentMethodData;
    }

    public ArrayList<CouponsBean> getCoupons() {
        return coupons;
    }

    public void setCoupons(ArrayList<CouponsBean> coupons) {
        this.coupons = coupons;
    }

    /**
     * One product in the checkout. The class is static, so it holds no reference to an enclosing
     * PaymentInfoBean and can be built and serialized on its own.
     */
    public static class ProductsBean implements Serializable {

        private String coverImageUrl;
        private String title;
        private int categoryId;
        private int id;
        private int price;
        private boolean magazineProgram;
        private int type;
        /**
         * Defaults to false. The field keeps the is prefix, while its accessors are isThisTerm and
         * setThisTerm.
         */
        private boolean isThisTerm = false;

        public boolean isThisTerm() {
            return isThisTerm;
        }

        public void setThisTerm(boolean thisTerm) {
            isThisTerm = thisTerm;
        }

        public boolean isMagazineProgram() {
            return magazineProgram;
        }

        public void setMagazineProgram(boolean magazineProgram) {
            this.magazineProgram = magazineProgram;
        }

        public String getCoverImageUrl() {
            return coverImageUrl;
        }

        public void setCoverImageUrl(String coverImageUrl) {
            this.coverImageUrl = coverImageUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * One payment option: its fee label, method value, display name and fee amount. It is static
     * for the same reason as ProductsBean.
     */
    public static class PaymentMethodDataBean implements Serializable {

        private String handleFeeName;
        private String method;
        private String name;
        private int handleFee;
        /**
         * A boxed Boolean that starts false. A setter call with null stores null, which throws
         * NullPointerException if later unboxed.
         */
        private Boolean isPopupPassword = false;

        public Boolean getIsPopupPassword() {
            return isPopupPassword;
        }

        public void setIsPopupPassword(Boolean isPopupPassword) {
            this.isPopupPassword = isPopupPassword;
        }

        public String getHandleFeeName() {
            return handleFeeName;
        }

        public void setHandleFeeName(String handleFeeName) {
            this.handleFeeName = handleFeeName;
        }

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getHandleFee() {
            return handleFee;
        }

        public void setHandleFee(int handleFee) {
            this.handleFee = handleFee;
        }
    }

    /**
     * One coupon with its amount, campaign name and times, code, default flag and end date. It is
     * static so it can be created without an outer instance.
     */
    public static class CouponsBean implements Serializable {

        private int amount;
        /**
         * campaignEndTime, campaignStartTime and endDate are plain longs. The class never checks
         * their order or compares them to each other.
         */
        private long campaignEndTime;
        private String campaignName;
        private long campaignStartTime;
        private String code;
        /**
         * The annotation makes Gson read and write this field under the JSON key "default". That
         * name is a Java keyword and can't be used as a field name, so defaultX is only the
         * Java-side name.
         */
        @SerializedName("default")
        private boolean defaultX;
        private long endDate;

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public long getCampaignEndTime() {
            return campaignEndTime;
        }

        public void setCampaignEndTime(long campaignEndTime) {
            this.campaignEndTime = campaignEndTime;
        }

        public String getCampaignName() {
            return campaignName;
        }

        public void setCampaignName(String campaignName) {
            this.campaignName = campaignName;
        }

        public long getCampaignStartTime() {
            return campaignStartTime;
        }

        public void setCampaignStartTime(long campaignStartTime) {
            this.campaignStartTime = campaignStartTime;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * Reads the value Gson filled from the "default" key.
         */
        public boolean isDefaultX() {
            return defaultX;
        }

        public void setDefaultX(boolean defaultX) {
            this.defaultX = defaultX;
        }

        public long getEndDate() {
            return endDate;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }
    }
}
