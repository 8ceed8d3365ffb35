/*
 * Holds one library item's metadata, such as ids, title, cover URLs, paging, reading progress,
 * loan and reservation state, and stays Java-serializable so it can be stored or passed around
 * whole. Instances are built empty and filled through setters, or copied from a BookDetailBean or
 * QueryResultDetail by the two converting constructors. Whenever fileType is assigned through a
 * constructor or setFileType, checkIsOneFileType runs and may clear oneFileType. getDecodeDocId is
 * the one member that leaves the object: it makes a blocking HTTP request and caches the parsed id
 * in decodeDocId.
 */
package com.caldenor.network.beans.sub;

import com.caldenor.CoreLibrary;
import com.caldenor.network.beans.BookDetailBean;
import com.caldenor.network.beans.OriginalDocBean;

import java.io.Serializable;
import java.util.ArrayList;

import app.bookcase.model.BookcaseFolder;
import app.network.api.ApiService;
import app.network.api.BaseApi;
import app.network.api.NetConnector;
import app.work.AppConfig;

public class ElementDetail implements Serializable {
    /**
     * Fixed at 1 so Java serialization keeps reading stored instances after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Ids and numeric values such as page counts and positions are kept as strings, and most
     * default to "0" rather than null.
     */
    private String elementId = "0";
    private String documentId = "0";
    private String productId = "0";
    private String title = "";
    private String categoryId = "0";
    private String version;
    private String totalPage = "0";
    private String fileVersion = "0";
    /**
     * Unlike fileVersion, this starts null and stays null until setLocalSaveFileVersion is called.
     */
    private String localSaveFileVersion = null;
    private String coverImageUrl = "";
    private String largeCoverImageUrl;
    private String position = "0";
    private String pageNumber = "0";
    private String openDate;
    private String openDateTime = "0";
    private String channelId = "0";
    private String modified;

    private boolean onPrisaria   = true;
    /**
     * Starts true, and only checkIsOneFileType changes it, always to false.
     */
    private boolean oneFileType    = true;
    private boolean haveRead       = true;

    private String publishDate;


    private String book_series = "";
    private String magazineSeries;
    private String author;
    private String direction;
    private String publisher;
    private String publisherId;
    private int status;
    private String type;
    private String porn;
    private String fileType;
    private int size = 0;
    public ArrayList<String> thumbs;
    public int pageTurnsCount = 0;

    private Object keywords;
    private String disableTcToSc = "";
    private String disableTts = "";
    private String charge;
    private LoanDetail loan;
    private String playTime = "0";

    private ReservationDetail reservation;

    private boolean shownProgressWheel = false;

    private String publicationId = "";
    private String price = "0";
    private boolean isFolder = false;

    /**
     * Default library id, a fixed string kept until setLibraryId replaces it.
     */
    private String libraryId = "60281b81373mtfc90a363eb0c5p60199";
    /**
     * NaN may be stored here, but getReadingProgress reports it as 0.
     */
    private float  readingProgress = 0.0f;
    private BookcaseFolder bookcaseFolderBean;
    /**
     * An empty value means the id has not been fetched yet, so getDecodeDocId goes to the network.
     */
    private String decodeDocId = "";
    private String mediaId = "0";

    /**
     * Clears oneFileType when fileType contains "pdf/epub", for example "pdf/epub" or
     * "x-pdf/epub". It never sets the flag back to true, so a later single-type value leaves it
     * false. A null fileType changes nothing.
     */
    private void checkIsOneFileType() {
        if (fileType != null && fileType.contains("pdf/epub")) {
            oneFileType = false;
        }
    }

    public ElementDetail(){}

    /**
     * Copies the book fields the detail bean provides. publisherId comes from the owner id, and
     * elementId and all unlisted fields keep their defaults. checkIsOneFileType runs last, once
     * fileType is set.
     */
    public ElementDetail(BookDetailBean rb){
        documentId           = rb.getDocumentId();
        author               = rb.getAuthor();
        direction            = rb.getDirection();
        totalPage            = rb.getTotalPage();
        categoryId           = rb.getCategoryId();
        coverImageUrl        = rb.getCoverImageUrl();
        fileType             = rb.getFileType();
        productId            = rb.getProductId();
        title                = rb.getTitle();
        keywords             = rb.getKeywords();
        price                = rb.getPrice();
        channelId			 = rb.getChannelId();
        publisher            = rb.getPublisher();
        publisherId          = rb.getOwnerId();
        status               = rb.getStatus();
        type                 = rb.getType();
        publishDate          = rb.getPublishDate();

        checkIsOneFileType();
    }

    /**
     * The search result gives fewer fields than BookDetailBean, so direction, totalPage,
     * channelId, publisher, status and type keep their defaults here.
     */
    public ElementDetail(QueryResultDetail rb){
        documentId           = rb.getDocumentId();
        author               = rb.getAuthor();
        categoryId           = rb.getCategoryId();
        coverImageUrl        = rb.getCoverImageUrl();
        fileType             = rb.getFileType();
        productId            = rb.getProductId();
        title                = rb.getTitle();
        keywords             = rb.getKeywords();
        price                = rb.getPrice();
        publishDate          = rb.getPublishDate();

        checkIsOneFileType();
    }

    public String getBook_series() {
        return book_series;
    }
    public void setBook_series(String book_series) {
        this.book_series = book_series;
    }
    public BookcaseFolder getBookcaseFolderBean() {
        return bookcaseFolderBean;
    }
    public String getAuthor() {
        return author;
    }
    public String getCategoryId() {
        return categoryId;
    }
    public String getChannelId() {
		return channelId;
	}
    public String getCharge() {
        return charge;
    }
    public String getCoverImageUrl() {
        return coverImageUrl;
    }
    public String getCoverImageName() {
        return documentId;
    }
    /**
     * Returns "" unless the app package name equals one fixed value. Otherwise it returns the
     * cached id, or fetches it synchronously from the getDocId endpoint on the current thread, so
     * callers must not be on a thread that forbids network access.
     */
    public String getDecodeDocId() {
        if (!CoreLibrary.appPackageName.equals("com.renasicmedia.eGay"))
            return "";
        // A non-empty cached value skips the request entirely.
        if (!decodeDocId.equals(""))
            return decodeDocId;

        String url;
        // productId is used only when publicationId is null. The default publicationId is "", so
        // an empty id is sent unless publicationId was set to null.
        String productOrPublicationId = publicationId == null?productId:publicationId;
        ApiService apiService = ApiService.getInstance();
        url = "https://"+ApiService.baseHost+"/api/mobile/3.0/getDocId?productId="+productOrPublicationId;
        // A null result, like a failed parse, makes the method return "" without caching, so the
        // next call tries the request again.
        String result = NetConnector.getWithRedirect(url, false);
        OriginalDocBean docBean = result==null ? null : apiService.jsonParser.parser(result, OriginalDocBean.class);
        if (docBean == null)
            return "";
        // The fetched id is cached here, so later calls return it without another request.
        decodeDocId = docBean.getOriginalDocId();
        return decodeDocId;
    }
    public String getDirection() {
        return direction;
    }
    public String getDisableTcToSc() {
        return disableTcToSc;
    }
    public String getDisableTts() {
        return disableTts;
    }
    public String getDocumentId() {
        return documentId;
    }
    public String getElementId() {
        return elementId;
    }

    public String getFileType() {
        return fileType;
    }
    public String getFileVersion() {
        return fileVersion;
    }
    /**
     * AppConfig.useElementId() decides which id identifies the item. With it on, an object built
     * by either converting constructor still returns the default "0" until setElementId is called.
     */
    public String getIdentifyId() {
        if (AppConfig.useElementId()) {
            return elementId;
        } else {
            return documentId;
        }
    }

    public boolean getIsOneFileType() {
        return oneFileType;
    }
    public Object getKeywords() {
        return keywords;
    }

    /**
     * Normalises keywords, whose runtime type depends on how it was set, into a String array.
     * Anything that is not a String[], ArrayList or String, null included, gives an empty array.
     */
    public String[] getKeywordsToArray() {
        // Null entries are dropped because null fails instanceof. For example {"a", null, "b"}
        // becomes {"a", "b"}.
        if(keywords instanceof String[]) {
            ArrayList<String> result = new ArrayList<String>();

            for(Object o : (Object[])keywords) {
                if(o instanceof String) {
                    result.add((String)o);
                }
            }

            return result.toArray(new String[result.size()]);
        } else if(keywords instanceof ArrayList) {
            ArrayList<String> result = new ArrayList<String>();

            for(int i=0;i<((ArrayList<?>)keywords).size();i++) {
                Object o = ((ArrayList<?>)keywords).get(i);
                if(o instanceof String) {
                    result.add((String)o);
                }
            }

            return result.toArray(new String[result.size()]);
        } else if(keywords instanceof String) {
            return keywords.toString().split(",");
        } else {
            return new String[0];
        }
    }
    /**
     * Joins getKeywordsToArray with commas and no spaces. An empty array gives "", and a list of
     * "a" and "b" gives "a,b".
     */
    public String getKeywordsToString() {
        String[] temp = getKeywordsToArray();
        StringBuilder result = new StringBuilder();
        for(String keyword : temp) {
            // A comma goes only before the second and later keywords, so the result has no leading
            // separator. An empty first keyword leaves the length at 0, so the next keyword gets
            // no comma either.
            if (result.length() > 0) {
                result.append(",");
            }
            result.append(keyword);
        }
        return result.toString();
    }

    public String getLargeCoverImageUrl() {
        return largeCoverImageUrl;
    }
    public String getLibraryId() {
        return libraryId;
    }
    public LoanDetail getLoan() {
        return loan;
    }
    public String getLocalSaveFileVersion() {
        return localSaveFileVersion;
    }
    public String getMagazineSeries() {
        return magazineSeries;
    }
    public String getMediaId() {
        return mediaId;
    }
    public String getModified() {
        return modified;
    }
    public String getOpenDate() {
        return openDate;
    }

    public String getOpenDateTime() {
        return openDateTime;
    }

    public String getPageNumber() {
        return pageNumber;
    }
    /**
     * Both null and "" come back as "0", so callers can parse the result as a number.
     */
    public String getPlayTime() {
        if (playTime != null && playTime.length() > 0)
            return playTime;
        return "0";
    }
    public String getPorn() {
        return porn;
    }
    /**
     * Only null maps to "0". An empty string set through setPosition is returned unchanged.
     */
    public String getPosition() {
        if (position == null)
            return "0";
        return position;
    }
    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }
    public String getPublicationId() {
        return publicationId;
    }
    public String getPublishDate() {
        return publishDate;
    }
    public String getPublisher() {
        return publisher;
    }
    public String getPublisherId() {
        return publisherId;
    }
    /**
     * Only NaN is replaced. Infinities and values outside 0 to 1 are returned as stored.
     */
    public float getReadingProgress() {
        if (Float.isNaN(readingProgress))
            return 0.0f;
        return readingProgress;
    }
    public ReservationDetail getReservation() {
        return reservation;
    }
    public int getSize() {
        return size;
    }
    public int getStatus() {
        return status;
    }
    public String getTitle() {
        return title;
    }
    public String getTotalPage() {
        return totalPage;
    }
    public String getType() {
        return type;
    }
    public String getVersion() {
        return version;
    }


    public boolean isFolder() {
        return isFolder;
    }

    public boolean isHaveRead() {
        return haveRead;
    }

    public boolean isOnPrisaria() {
        return onPrisaria;
    }

    public boolean isShownProgressWheel() {
        return shownProgressWheel;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
    public void setBookcaseFolderBean(BookcaseFolder bookcaseFolderBean) {
        this.bookcaseFolderBean = bookcaseFolderBean;
    }
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
    public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
    public void setCharge(String charge) {
        this.charge = charge;
    }
    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }
    public void setDecodeDocId(String decodeDocId) {
        this.decodeDocId = decodeDocId;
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
    public void setElementId(String elementId) {
        this.elementId = elementId;
    }
    /**
     * Re-runs the pdf/epub check, so setting a combined type here clears oneFileType. Setting a
     * single type afterwards does not restore it.
     */
    public void setFileType(String fileType) {
        this.fileType = fileType;
        checkIsOneFileType();
    }
    public void setFileVersion(String fileVersion) {
        this.fileVersion = fileVersion;
    }
    public void setFolder(boolean isFolder) {
        this.isFolder = isFolder;
    }
    public void setHaveRead(boolean haveRead) {
        this.haveRead = haveRead;
    }
    public void setKeywords(Object keywords) {
        this.keywords = keywords;
    }
    public void setLargeCoverImageUrl(String largeCoverImageUrl) {
        this.largeCoverImageUrl = largeCoverImageUrl;
    }
    public void setLibraryId(String libraryId) {
        this.libraryId = libraryId;
    }
    public void setLoan(LoanDetail loan) {
        this.loan = loan;
    }
    public void setLocalSaveFileVersion(String localSaveFileVersion) {
        this.localSaveFileVersion = localSaveFileVersion;
    }
    public void setMagazineSeries(String magazineSeries) {
        this.magazineSeries = magazineSeries;
    }
    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }
    public void setModified(String modified) {
        this.modified = modified;
    }
    public void setOnPrisaria(boolean onPrisaria) {
        this.onPrisaria = onPrisaria;
    }
    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }
    public void setOpenDateTime(String openDateTime) {
        this.openDateTime = openDateTime;
    }
    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }
    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }
    public void setPorn(String porn) {
        this.porn = porn;
    }
    public void setPosition(String position) {
        this.position = position;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public void setProductId(String productId) {
        this.productId = productId;
    }
    public void setPublicationId(String publicationId) {
        this.publicationId = publicationId;
    }
    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }
    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }
    public void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
    }
    public void setReadingProgress(float readingProgress) {
        this.readingProgress = readingProgress;
    }
    public void setReservation(ReservationDetail reservation) {
        this.reservation = reservation;
    }
    public void setShownProgressWheel(boolean shownProgressWheel) {
        this.shownProgressWheel = shownProgressWheel;
    }
    public void setSize(int size) {
        this.size = size;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }
    public void setType(String type) {
        this.type = type;
    }
    public void setVersion(String version) {
        this.version = version;
    }
}
