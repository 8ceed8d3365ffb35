package app.recommend;

import com.caldenor.network.beans.BookDetailBean;
import com.caldenor.network.beans.sub.QueryResultDetail;
import java.io.Serializable;
import java.util.ArrayList;

/** A product shown in a recommendation section, and what it matched. Text defaults to "", numbers to 0. */
public class BookInfo implements Serializable {
    public int productId;
    public int documentId;
    public int categoryId;
    public int type;
    public int mediaType;
    public int coverType;
    /** 0 when the product is no longer offered. */
    public int status;
    public int price;
    public int paperPrice;
    public String title = "";
    public String subtitle = "";
    public String author = "";
    public String fileType = "";
    public String coverImageUrl = "";
    public String coverUrl = "";
    public ArrayList<String> keywords = new ArrayList<>();
    /** The user's keywords this product matched, and how many. */
    public ArrayList<String> matchedKeywords = new ArrayList<>();
    public int matchCount;
    /** The value the section is sorted by. */
    public int sortValue;
    /** The search result the product came from, when it came from one. */
    public QueryResultDetail detail;
    /** The product detail it was built from, when it was built from one. */
    public BookDetailBean bookDetail;
}
