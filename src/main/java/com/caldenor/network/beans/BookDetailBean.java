/*
 * Carries the detail record of one catalogue item as a mutable, serializable bean: each private
 * field has a plain getter and setter, and a few fields are also public or protected. Most string
 * fields start at "" or "0" and a few ints at -1 or 1, so a fresh instance reads as those values
 * rather than null until a setter assigns them. Only three members compute anything:
 * getComboProducts gates its list on type, and the two keyword helpers turn the keyword array into
 * a list or a comma-joined string. setPorn is the one setter that stores nothing.
 */
package com.caldenor.network.beans;

import com.caldenor.network.beans.sub.ComboProductDetail;
import com.caldenor.network.beans.sub.InComboProduct;
import com.caldenor.network.beans.sub.LoanDetail;
import com.caldenor.network.beans.sub.PreSaleSetting;
import com.caldenor.network.beans.sub.ReservationDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization of a bean needs each non-null nested value, such as the LoanDetail,
 * ReservationDetail, PreSaleSetting, combo list elements and AlbumDetailBean entries, to be
 * serializable as well; otherwise writing the bean throws NotSerializableException.
 */
public class BookDetailBean implements Serializable {
    /**
     * Fixed so serialized instances stay readable after compatible class changes; changing it
     * makes every previously serialized BookDetailBean fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -8525476445384553219L;
    /**
     * Starts at -1, so a fresh bean can be told apart from one whose value was set to 0.
     */
    private int aiType = -1;
    private boolean allowTrack;
    /**
     * Defaults to an empty string, so getAuthor returns "" rather than null until setAuthor is
     * called; passing null to the setter still stores null.
     */
    private String author = "";
    private String prisaria;
    /**
     * Unlike keywords, caption starts null, so getCaption returns null until it is set.
     */
    private String[] caption;
    /**
     * Id-like fields such as categoryId, channelId, mediaId and productId start as the string "0",
     * not null.
     */
    private String categoryId = "0";
    private String changePriceEndTime = null;
    private String channelId = "0";
    private String chargeable;
    /**
     * Protected, so subclasses and package code can read it directly and skip the type check in
     * getComboProducts.
     */
    protected ArrayList<ComboProductDetail> comboProducts;
    private String comboChooseCount = "0";
    private String comboType;
    private String copy;
    private String coverImageUrl = "";
    /**
     * Starts as the string "3" until setCurrencyId replaces it.
     */
    private String currencyId = "3";
    /**
     * Public, so code can replace the album array without setDetail; getDetail returns whatever
     * was last assigned either way, and null by default.
     */
    public AlbumDetailBean[] detail;
    private String direction;
    private String disableTcToSc = "";
    private String disableTts = "";
    private String documentId;
    /**
     * Defaults to -1 rather than 0, like aiType.
     */
    private int epubLayout = -1;
    private String epubSize = "";
    private String fileType;
    private String imagesZipSize = "";
    /**
     * Unlike comboProducts, its getter returns the stored list with no type check, and null until
     * set.
     */
    protected ArrayList<InComboProduct> inComboProducts;
    /**
     * Starts as an empty array, so getKeywordsToList and getKeywordsToString return an empty list
     * and "" on a fresh bean instead of failing.
     */
    private String[] keywords = new String[0];
    private String language;
    private String languageDesc;
    private String largeCoverImageUrl;
    private LoanDetail loan;
    private String magazineId;
    private String magazineName;
    private String magazineSeries;
    private String metaInfo;
    private String mediaId = "0";
    private int mediaType;
    private String notAllowEpubAdobeDrmReason = "";
    private String notAllowPdfAdobeDrmReason = "";
    private String onShelfDate;
    private String ownerId;
    private String physicalDescription = null;
    private int playTime;
    private PreSaleSetting preSaleSetting;
    /**
     * price and paperPrice are kept as strings, so any arithmetic on them needs parsing first.
     */
    private String price;
    private String productId = "0";
    private String publishDate;
    private String publisher = "";
    private String rating;
    private String ratingCount;
    private String readable;
    private String reservable;
    private ReservationDetail reservation;
    private String skuNo = "";
    /**
     * Starts at 1, not the int default of 0.
     */
    private int status = 1;
    private String subtitle;
    private String title = "";
    private String toc;
    private String totalPage;
    /**
     * Public like detail, so direct writes bypass setTotalSize.
     */
    public int totalSize;
    /**
     * tryfrom and tryto keep the int default of 0 until set.
     */
    private int tryfrom;
    private int tryto;
    /**
     * Compared against "5" by getComboProducts; it starts null, so a fresh bean reports no combo
     * products.
     */
    private String type;
    private String loanable;
    private String renewable;
    private String paperPrice;
    private String size;
    /**
     * These six flags default to false and are read through is-prefixed getters, while their
     * setters drop the prefix, for example setAllowEpubTts.
     */
    private boolean isDownloadforAdobeDRM;
    private boolean isAllowEpubAdobeDrm;
    private boolean isAllowEpubTts;
    private boolean isAllowPdfAdobeDrm;
    private boolean isAllowPdfTts;
    private boolean isDownload;
    /**
     * Starts as an empty string and is reached through getmAbstract and setmAbstract, which keep
     * the m in the accessor names.
     */
    private String mAbstract = "";
    /**
     * These flags are written out as false, which matches Java's default for boolean fields.
     */
    private boolean magazineProgram = false;
    private boolean hideSpinner = false;
    private boolean isTrack = false;
    private boolean checkAlreadyBuy = false;
    /**
     * No setter writes this field, since setPorn discards its argument, so isPorn returns false on
     * every instance built through the setters.
     */
    private boolean porn = false;
    /**
     * Starts as the string "N" rather than null.
     */
    private String triable = "N";

    public int getAiType() {
        return this.aiType;
    }

    /**
     * Reads allowTrack, a field separate from isTrack, which isTrack() returns and setTrack
     * writes.
     */
    public boolean getAllowTrack() {
        return this.allowTrack;
    }

    public String getAuthor() {
        return this.author;
    }

    public String getPrisaria() {
        return this.prisaria;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to its elements change this bean
     * too; the same holds for getKeywords.
     */
    public String[] getCaption() {
        return this.caption;
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    public String getChangePriceEndTime() {
        return this.changePriceEndTime;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public String getChargeable() {
        return this.chargeable;
    }

    public String getComboChooseCount() {
        return this.comboChooseCount;
    }

    public ArrayList<ComboProductDetail> getComboProducts() {
        // Returns the stored combo list only when type is exactly "5". For any other type,
        // including null, it returns a new empty list that is not stored, so adding to it has no
        // effect on the bean. Example: type "5" with comboProducts unset yields null, while type
        // "3" with a filled list yields an empty list.
        return (this.type == null || !this.type.equals("5")) ? new ArrayList<>() : this.comboProducts;
    }

    public String getComboType() {
        return this.comboType;
    }

    public String getCopy() {
        return this.copy;
    }

    public String getCoverImageUrl() {
        return this.coverImageUrl;
    }

    public String getCurrencyId() {
        return this.currencyId;
    }

    public AlbumDetailBean[] getDetail() {
        return this.detail;
    }

    public String getDirection() {
        return this.direction;
    }

    public String getDisableTcToSc() {
        return this.disableTcToSc;
    }

    public String getDisableTts() {
        return this.disableTts;
    }

    public String getDocumentId() {
        return this.documentId;
    }

    public int getEpubLayout() {
        return this.epubLayout;
    }

    public String getEpubSize() {
        return this.epubSize;
    }

    public String getFileType() {
        return this.fileType;
    }

    public String getImagesZipSize() {
        return this.imagesZipSize;
    }

    public ArrayList<InComboProduct> getInComboProducts() {
        return this.inComboProducts;
    }

    public String[] getKeywords() {
        return this.keywords;
    }

    /**
     * Copies the keywords into a new ArrayList on each call, so editing the list leaves the array
     * untouched; a null array from setKeywords(null) makes the loop throw NullPointerException.
     */
    public List<String> getKeywordsToList() {
        ArrayList<String> arrayList = new ArrayList<>();
        // The list keeps the array's order and any duplicate or empty entries.
        for (String keyword : this.keywords) {
            arrayList.add(keyword);
        }
        return arrayList;
    }

    /**
     * Joins the keywords with commas and no spaces: {"a","b","c"} gives "a,b,c" and an empty array
     * gives "". Because joining starts only once the builder is non-empty, leading empty entries
     * vanish: {"","b"} gives "b", while {"a","","b"} gives "a,,b".
     */
    public String getKeywordsToString() {
        String[] keywords = getKeywords();
        StringBuilder sb = new StringBuilder();
        for (String keyword : keywords) {
            // A comma goes before each keyword once something has been written, so no trailing
            // comma appears.
            if (sb.length() > 0) {
                sb.append(",").append(keyword);
            } else {
                // While nothing has been written, the builder is replaced by one holding this
                // keyword; a null keyword at this point throws NullPointerException, while a null
                // after a non-empty entry is appended as the text null.
                sb = new StringBuilder(keyword);
            }
        }
        return sb.toString();
    }

    public String getLanguage() {
        return this.language;
    }

    public String getLanguageDesc() {
        return this.languageDesc;
    }

    public String getLargeCoverImageUrl() {
        return this.largeCoverImageUrl;
    }

    public LoanDetail getLoan() {
        return this.loan;
    }

    public String getLoanable() {
        return this.loanable;
    }

    public String getMagazineId() {
        return this.magazineId;
    }

    public String getMagazineName() {
        return this.magazineName;
    }

    public String getMagazineSeries() {
        return this.magazineSeries;
    }

    public String getMediaId() {
        return this.mediaId;
    }

    public int getMediaType() {
        return this.mediaType;
    }

    public String getMetaInfo() {
        return this.metaInfo;
    }

    public String getNotAllowEpubAdobeDrmReason() {
        return this.notAllowEpubAdobeDrmReason;
    }

    public String getNotAllowPdfAdobeDrmReason() {
        return this.notAllowPdfAdobeDrmReason;
    }

    public String getOnShelfDate() {
        return this.onShelfDate;
    }

    public String getOwnerId() {
        return this.ownerId;
    }

    public String getPaperPrice() {
        return this.paperPrice;
    }

    public String getPhysicalDescription() {
        return this.physicalDescription;
    }

    public int getPlayTime() {
        return this.playTime;
    }

    public PreSaleSetting getPreSaleSetting() {
        return this.preSaleSetting;
    }

    public String getPrice() {
        return this.price;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getPublishDate() {
        return this.publishDate;
    }

    public String getPublisher() {
        return this.publisher;
    }

    public String getRating() {
        return this.rating;
    }

    public String getRatingCount() {
        return this.ratingCount;
    }

    public String getReadable() {
        return this.readable;
    }

    public String getRenewable() {
        return this.renewable;
    }

    public String getReservable() {
        return this.reservable;
    }

    public ReservationDetail getReservation() {
        return this.reservation;
    }

    public String getSize() {
        return this.size;
    }

    public String getSkuNo() {
        return this.skuNo;
    }

    public int getStatus() {
        return this.status;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getTitle() {
        return this.title;
    }

    public String getToc() {
        return this.toc;
    }

    public String getTotalPage() {
        return this.totalPage;
    }

    public int getTotalSize() {
        return this.totalSize;
    }

    public String getTriable() {
        return this.triable;
    }

    public int getTryfrom() {
        return this.tryfrom;
    }

    public int getTryto() {
        return this.tryto;
    }

    public String getType() {
        return this.type;
    }

    public String getmAbstract() {
        return this.mAbstract;
    }

    public boolean isAllowEpubAdobeDrm() {
        return this.isAllowEpubAdobeDrm;
    }

    public boolean isAllowEpubTts() {
        return this.isAllowEpubTts;
    }

    public boolean isAllowPdfAdobeDrm() {
        return this.isAllowPdfAdobeDrm;
    }

    public boolean isAllowPdfTts() {
        return this.isAllowPdfTts;
    }

    public boolean isCheckAlreadyBuy() {
        return this.checkAlreadyBuy;
    }

    public boolean isDownload() {
        return this.isDownload;
    }

    public boolean isDownloadforAdobeDRM() {
        return this.isDownloadforAdobeDRM;
    }

    public boolean isHideSpinner() {
        return this.hideSpinner;
    }

    public boolean isMagazineProgram() {
        return this.magazineProgram;
    }

    public boolean isPorn() {
        return this.porn;
    }

    public boolean isTrack() {
        return this.isTrack;
    }

    public void setAiType(int aiType) {
        this.aiType = aiType;
    }

    public void setAllowEpubAdobeDrm(boolean isAllowEpubAdobeDrm) {
        this.isAllowEpubAdobeDrm = isAllowEpubAdobeDrm;
    }

    public void setAllowEpubTts(boolean isAllowEpubTts) {
        this.isAllowEpubTts = isAllowEpubTts;
    }

    public void setAllowPdfAdobeDrm(boolean isAllowPdfAdobeDrm) {
        this.isAllowPdfAdobeDrm = isAllowPdfAdobeDrm;
    }

    public void setAllowPdfTts(boolean isAllowPdfTts) {
        this.isAllowPdfTts = isAllowPdfTts;
    }

    public void setAllowTrack(boolean allowTrack) {
        this.allowTrack = allowTrack;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setPrisaria(String prisaria) {
        this.prisaria = prisaria;
    }

    public void setCaption(String[] caption) {
        this.caption = caption;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setChangePriceEndTime(String changePriceEndTime) {
        this.changePriceEndTime = changePriceEndTime;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChargeable(String chargeable) {
        this.chargeable = chargeable;
    }

    public void setCheckAlreadyBuy(boolean checkAlreadyBuy) {
        this.checkAlreadyBuy = checkAlreadyBuy;
    }

    public void setComboChooseCount(String comboChooseCount) {
        this.comboChooseCount = comboChooseCount;
    }

    /**
     * Stores the list whatever the current type is; it only becomes visible through
     * getComboProducts once type equals "5".
     */
    public void setComboProducts(ArrayList<ComboProductDetail> comboProducts) {
        this.comboProducts = comboProducts;
    }

    public void setComboType(String comboType) {
        this.comboType = comboType;
    }

    public void setCopy(String copy) {
        this.copy = copy;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    /**
     * Keeps the caller's array reference, so later changes to its elements show through getDetail.
     */
    public void setDetail(AlbumDetailBean[] detail) {
        this.detail = detail;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setDisableTcToSc(String disableTcToSc) {
        this.disableTcToSc = disableTcToSc;
    }

    public void setDisableTts(String disableTts) {
        this.disableTts = disableTts;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public void setDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    public void setDownloadforAdobeDRM(boolean isDownloadforAdobeDRM) {
        this.isDownloadforAdobeDRM = isDownloadforAdobeDRM;
    }

    public void setEpubLayout(int epubLayout) {
        this.epubLayout = epubLayout;
    }

    public void setEpubSize(String epubSize) {
        this.epubSize = epubSize;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setHideSpinner(boolean hideSpinner) {
        this.hideSpinner = hideSpinner;
    }

    public void setImagesZipSize(String imagesZipSize) {
        this.imagesZipSize = imagesZipSize;
    }

    public void setInComboProducts(ArrayList<InComboProduct> inComboProducts) {
        this.inComboProducts = inComboProducts;
    }

    /**
     * Stores the caller's array as is; null is accepted here, and both keyword helpers then throw
     * NullPointerException.
     */
    public void setKeywords(String[] keywords) {
        this.keywords = keywords;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLanguageDesc(String languageDesc) {
        this.languageDesc = languageDesc;
    }

    public void setLargeCoverImageUrl(String largeCoverImageUrl) {
        this.largeCoverImageUrl = largeCoverImageUrl;
    }

    public void setLoan(LoanDetail loan) {
        this.loan = loan;
    }

    public void setLoanable(String loanable) {
        this.loanable = loanable;
    }

    public void setMagazineId(String magazineId) {
        this.magazineId = magazineId;
    }

    public void setMagazineName(String magazineName) {
        this.magazineName = magazineName;
    }

    public void setMagazineProgram(boolean magazineProgram) {
        this.magazineProgram = magazineProgram;
    }

    public void setMagazineSeries(String magazineSeries) {
        this.magazineSeries = magazineSeries;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setMetaInfo(String metaInfo) {
        this.metaInfo = metaInfo;
    }

    public void setNotAllowEpubAdobeDrmReason(String notAllowEpubAdobeDrmReason) {
        this.notAllowEpubAdobeDrmReason = notAllowEpubAdobeDrmReason;
    }

    public void setNotAllowPdfAdobeDrmReason(String notAllowPdfAdobeDrmReason) {
        this.notAllowPdfAdobeDrmReason = notAllowPdfAdobeDrmReason;
    }

    public void setOnShelfDate(String onShelfDate) {
        this.onShelfDate = onShelfDate;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setPaperPrice(String paperPrice) {
        this.paperPrice = paperPrice;
    }

    public void setPhysicalDescription(String physicalDescription) {
        this.physicalDescription = physicalDescription;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public void setPreSaleSetting(PreSaleSetting preSaleSetting) {
        this.preSaleSetting = preSaleSetting;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setRatingCount(String ratingCount) {
        this.ratingCount = ratingCount;
    }

    public void setReadable(String readable) {
        this.readable = readable;
    }

    public void setRenewable(String renewable) {
        this.renewable = renewable;
    }

    public void setReservable(String reservable) {
        this.reservable = reservable;
    }

    public void setReservation(ReservationDetail reservation) {
        this.reservation = reservation;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSkuNo(String skuNo) {
        this.skuNo = skuNo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToc(String toc) {
        this.toc = toc;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * Writes isTrack only; allowTrack has its own setter, setAllowTrack.
     */
    public void setTrack(boolean isTrack) {
        this.isTrack = isTrack;
    }

    public void setTriable(String triable) {
        this.triable = triable;
    }

    public void setTryfrom(int tryfrom) {
        this.tryfrom = tryfrom;
    }

    public void setTryto(int tryto) {
        this.tryto = tryto;
    }

    /**
     * Changing type also changes what getComboProducts returns, since that getter checks this
     * value on each call.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setmAbstract(String mAbstract) {
        this.mAbstract = mAbstract;
    }

    // Intentionally ignores the value.
    public void setPorn(boolean porn) {
    }
}
