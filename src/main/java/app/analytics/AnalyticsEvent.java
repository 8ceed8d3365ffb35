package app.analytics;

import android.database.Cursor;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * One row of the local user-favorite table (t_userFavorite): what the user did with a product,
 * and the score the recommendations are built from. The table stores every column as text.
 */
public class AnalyticsEvent {
    public int id;
    public String userId = "";
    public int productId;
    public int mediaId;
    /** The elementId column. */
    public int itemId;
    public int categoryId;
    public String title = "";
    /** Comma-separated. */
    public String keywords = "";
    public int cart;
    /** The comment column. */
    public int count;
    public int danmu;
    public int wishlist;
    /** The detailView column. */
    public int viewCount;
    public int previewed;
    public int rating;
    public int share;
    public int bookmark;
    public int readingTime;
    public boolean ignored;
    /** The notInterested column. */
    public boolean disliked;
    public int clickDeeplinking;
    /** Seconds since the epoch. */
    public long lastUpdate;
    public int score;

    /** Reads a row queried with the table's columns in their declared order, id first. */
    public void loadFromCursor(Cursor cursor) {
        id = toInt(cursor.getString(0));
        userId = toText(cursor.getString(1));
        productId = toInt(cursor.getString(2));
        mediaId = toInt(cursor.getString(3));
        itemId = toInt(cursor.getString(4));
        categoryId = toInt(cursor.getString(5));
        title = toText(cursor.getString(6));
        keywords = toText(cursor.getString(7));
        cart = toInt(cursor.getString(8));
        count = toInt(cursor.getString(9));
        danmu = toInt(cursor.getString(10));
        wishlist = toInt(cursor.getString(11));
        viewCount = toInt(cursor.getString(12));
        previewed = toInt(cursor.getString(13));
        rating = toInt(cursor.getString(14));
        share = toInt(cursor.getString(15));
        bookmark = toInt(cursor.getString(16));
        readingTime = toInt(cursor.getString(17));
        ignored = "true".equals(cursor.getString(18));
        disliked = "true".equals(cursor.getString(19));
        clickDeeplinking = toInt(cursor.getString(20));
        String time = cursor.getString(21);
        lastUpdate = time == null || time.isEmpty() ? 0L : Long.parseLong(time);
        score = toInt(cursor.getString(22));
    }

    public ArrayList<String> getKeywords() {
        ArrayList<String> list = new ArrayList<>();
        if (keywords != null && !keywords.isEmpty()) {
            list.addAll(Arrays.asList(keywords.split(",")));
        }
        return list;
    }

    /**
     * What the user did with the product, 100 points an interaction (detail views, previews, cart,
     * comments, danmaku, wish list, ratings, shares, bookmarks, deep links), on the scale
     * RecommendManager decays (100 is 88 four days on); none once the product is ignored or marked
     * not of interest.
     */
    public int computeScore() {
        return ignored || disliked ? 0 : 100 * (viewCount + previewed + cart + count + danmu + wishlist + rating + share + bookmark + clickDeeplinking);
    }

    /** Events are ordered by score. */
    public int getSortKey() {
        return score;
    }

    private static int toInt(String value) {
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    private static String toText(String value) {
        return value == null ? "" : value;
    }
}
