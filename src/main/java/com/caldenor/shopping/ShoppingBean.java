/*
 * Turns book data into a shopping-cart entry. It inherits the book fields from BookDetailBean and
 * adds cart state: checked, collection, main and this-term flags, a quantity, gift (combo)
 * settings, selected combo products, and channel and subscription names. Four constructors copy
 * book fields from different source types through the inherited setters, and each copies a
 * different subset. Fields a constructor doesn't touch keep their defaults. The no-arg constructor
 * leaves everything at defaults, so the bean can be filled through setters instead.
 */
package com.caldenor.shopping;

import com.caldenor.network.beans.BookDetailBean;
import com.caldenor.network.beans.sub.ComboProductDetail;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.network.beans.sub.QueryResultDetail;

import java.io.Serializable;
import java.util.ArrayList;

import app.recommend.BookInfo;

public class ShoppingBean extends BookDetailBean implements Serializable {
    /**
     * Java serialization rejects a stream written with a different serialVersionUID, so changing
     * this value makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 2L;

    private boolean isCollection =false;
    private boolean isChecked =false;
    /**
     * This flag starts true, while the other cart flags start false. New entries therefore count
     * as this-term unless set otherwise.
     */
    private boolean isThisTerm=true;
    private boolean isMain =false;
    /**
     * The quantity starts at 1, so a new entry stands for one copy. The setter does no range
     * check, so 0 or negative counts are stored as given.
     */
    private int shoppingBookCount=1;

    private boolean combo =false;//購物車呈現帶不帶贈品
    /**
     * Kept as one String. This class never parses or checks its contents.
     */
    private String  strComboArray;//訂單回傳的贈品陣列

    public boolean isCollection() {
        return isCollection;
    }

    public void setCollection(boolean collection) {
        isCollection = collection;
    }


    public String getStrComboArray() {
        return strComboArray;
    }

    public void setStrComboArray(String strComboArray) {
        this.strComboArray = strComboArray;
    }

    public boolean isMain() {
        return isMain;
    }

    public void setMain(boolean main) {
        isMain = main;
    }

    public boolean isCombo() {
        return combo;
    }

    public void setCombo(boolean combo) {
        this.combo = combo;
    }

    public int getShoppingBookCount() {
        return shoppingBookCount;
    }

    public void setShoppingBookCount(int shoppingBookCount) {
        this.shoppingBookCount = shoppingBookCount;
    }

    public boolean isThisTerm() {
        return isThisTerm;
    }

    public void setThisTerm(boolean thisTerm) {
        isThisTerm = thisTerm;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Starts as an empty list, so a new bean's getter never returns null. The setter can still
     * replace it with null. The getter returns the live list, so adding to it changes this bean.
     */
    private ArrayList<ComboProductDetail> selectedComboProducts = new ArrayList<>();

    public ArrayList<ComboProductDetail> getSelectedComboProducts() {
        return selectedComboProducts;
    }

    public void setSelectedComboProducts(ArrayList<ComboProductDetail> selectedComboProducts) {
        this.selectedComboProducts = selectedComboProducts;
    }
    /**
     * Both names start as "" rather than null.
     */
    private String channelName ="";
    private String subscribeProductName="";
    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
    public String getSubscribeProductName() {
        return subscribeProductName;
    }

    public void setSubscribeProductName(String subscribeProductName) {
        this.subscribeProductName = subscribeProductName;
    }



    /**
     * This is the only constructor that also copies comboProducts and physicalDescription,
     * alongside paperPrice and magazineName. A null argument throws NullPointerException at the
     * first getter call. The cart fields declared in this class keep their defaults.
     */
    public ShoppingBean(BookDetailBean bean) {
        setAuthor(bean.getAuthor());
        setCategoryId(bean.getCategoryId());
        setCoverImageUrl(bean.getCoverImageUrl());
        setDocumentId(bean.getDocumentId());
        setFileType(bean.getFileType());
        setLargeCoverImageUrl(bean.getLargeCoverImageUrl());
        setPrice(bean.getPrice());
        setPaperPrice(bean.getPaperPrice());
        setProductId(bean.getProductId());
        setTitle(bean.getTitle());
        setType(bean.getType());
        setMagazineName(bean.getMagazineName());
        setCoverImageUrl(bean.getCoverImageUrl());
        setComboProducts(bean.getComboProducts());
        setPhysicalDescription(bean.getPhysicalDescription());
    }


    /**
     * Copies the same fields as the BookDetailBean constructor except comboProducts and
     * physicalDescription, which this constructor leaves unset.
     */
    public ShoppingBean(QueryResultDetail bean) {
        setAuthor(bean.getAuthor());
        setCategoryId(bean.getCategoryId());
        setCoverImageUrl(bean.getCoverImageUrl());
        setDocumentId(bean.getDocumentId());
        setFileType(bean.getFileType());
        setLargeCoverImageUrl(bean.getLargeCoverImageUrl());
        setPrice(bean.getPrice());
        setPaperPrice(bean.getPaperPrice());
        setProductId(bean.getProductId());
        setTitle(bean.getTitle());
        setType(bean.getType());
        setMagazineName(bean.getMagazineName());
        setCoverImageUrl(bean.getCoverImageUrl());
    }

    /**
     * Reads public fields of BookInfo and turns each numeric one into text with String.valueOf;
     * for example, a categoryId of 12 becomes "12". The large cover URL is taken from the regular
     * coverImageUrl. paperPrice and magazineName are not set.
     */
    public ShoppingBean(BookInfo bean) {
        setAuthor(bean.author);
        setCategoryId(String.valueOf(bean.categoryId));
        setCoverImageUrl(bean.coverImageUrl);
        setDocumentId(String.valueOf(bean.documentId));
        setFileType(bean.fileType);
        setLargeCoverImageUrl(bean.coverImageUrl);
        setPrice(String.valueOf(bean.price));
        setProductId(String.valueOf(bean.productId));
        setTitle(bean.title);
        setType(String.valueOf(bean.type));
    }

    /**
     * Copies the core book fields through getters. paperPrice, magazineName, comboProducts and
     * physicalDescription are not set.
     */
    public ShoppingBean(ElementDetail bean) {
        setAuthor(bean.getAuthor());
        setCategoryId(bean.getCategoryId());
        setCoverImageUrl(bean.getCoverImageUrl());
        setDocumentId(bean.getDocumentId());
        setFileType(bean.getFileType());
        setLargeCoverImageUrl(bean.getLargeCoverImageUrl());
        setPrice(bean.getPrice());
        setProductId(bean.getProductId());
        setTitle(bean.getTitle());
        setType(bean.getType());
        setCoverImageUrl(bean.getCoverImageUrl());
    }

    /**
     * Leaves every field at its declared default: quantity 1, this-term true, an empty
     * selected-combo list and "" for both names.
     */
    public ShoppingBean() {
    }
}
