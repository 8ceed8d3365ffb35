/*
 * Static helpers for recommendations. Disliked product and category ids are stored in private
 * SharedPreferences files as a valueNums count plus item_0, item_1 and so on. Other helpers score
 * books by shared keywords, choose a localized reason string and convert network results into
 * BookInfo items. saveDislikeProduct reads the current list through getDislikeProducts and then
 * rewrites the whole file.
 */
package app.recommend;

import android.content.Context;
import android.content.SharedPreferences;

import app.dao.CollectionDao;
import app.bookcase.model.DeviceUtils;
import app.licenses.CompositeHandler;
import app.support.CategoryLookup;

import com.caldenor.db.PubuDatabase;
import com.caldenor.library.R;
import com.caldenor.network.beans.sub.QueryResultDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import sort.SwitchComparator;
import util.BitUtils;

public abstract class RecommendHelper {
    /**
     * Adds a product id only if it is absent, then rewrites the file from scratch. Example: with
     * [5, 9] stored, p = 7 gives valueNums 3 and item_2 = 7, while p = 9 rewrites the same two
     * entries.
     */
    public static void saveDislikeProduct(Context c, int p) {
        List<Integer> items = getDislikeProducts(c);
        if (!items.contains(p)) {
            items.add(p);
        }
        SharedPreferences prefs = c.getSharedPreferences("dislikeProducts",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Clearing first drops any item_N keys left over from a longer earlier list; apply writes
        // asynchronously.
        editor.clear();
        editor.putInt("valueNums", items.size());
        for (int i = 0; i < items.size(); i++) {
            int n = items.get(i);
            editor.putInt("item_" + i, n);
        }
        editor.apply();
    }

    /**
     * Keeps books that have keywords and a nonzero product id and are not the excluded product,
     * even when none of their keywords match. Example: keywords [a, b, c] against criteria [b, c,
     * d] give matchCount 2 and append b and c to matchedKeywords.
     */
    public static ArrayList matchRecommendations(ArrayList<BookInfo>
                                                         source, FilterCriteria query) {
        ArrayList<BookInfo> valid = new ArrayList();
        Iterator sourceIterator = source.iterator();
        while (sourceIterator.hasNext()) {
            BookInfo item = (BookInfo) sourceIterator.next();
            if (item.keywords.size() != 0) {
                int count = 0;
                // skips items without a product id and the excluded product itself
                if (item.productId != 0 && query.excludeProductId != item.productId) {
                    Iterator keywordIterator = item.keywords.iterator();
                    while (keywordIterator.hasNext()) {
                        String ck = (String) keywordIterator.next();
                        if (query.keywords.contains(ck)) {
                            ++count;
                            // This changes the source BookInfo objects: matches are appended to
                            // their existing list, which is not cleared here.
                            item.matchedKeywords.add(ck);
                        }
                    }
                    item.matchCount = count;
                    valid.add(item);
                }
            }
        }
        // The filtered list is sorted in place by a SwitchComparator built with 12; the source
        // list keeps its order.
        Collections.sort(valid, new SwitchComparator(12));
        return valid;
    }

    /**
     * A null related counts as empty, and an empty related returns the Type4 text with an empty
     * argument whatever reasonType is. Otherwise, BitUtils.getReasonType picks one of five
     * strings, and any other value returns an empty string.
     */
    public static String getRecommendReason(Context context, int reasonType, String related) {
        String text = "";
        if (related == null) {
            related = "";
        }
        if (related.length() <= 0 && "".length() <= 0) {
            return context.getString(R.string.AIRecommend_Reason_Type4, "");
        } else {
            switch (BitUtils.getReasonType(reasonType)) {
                case 1:
                    // The literal is empty, so this branch always uses Type1_1 with related alone.
                    if ("".length() <= 0) {
                        text = context.getString(R.string.AIRecommend_Reason_Type1_1, related);
                    } else {
                        text = context.getString(R.string.AIRecommend_Reason_Type1, "", related);
                    }
                    break;
                case 2:
                    text = context.getString(R.string.AIRecommend_Reason_Type2, "", related);
                    break;
                case 3:
                    text = context.getString(R.string.AIRecommend_Reason_Type6, related);
                    break;
                case 4:
                    text = context.getString(R.string.AIRecommend_Reason_Type5, related);
                    break;
                case 5:
                    text = context.getString(R.string.AIRecommend_Reason_Type4, related);
            }
            return text;
        }
    }

    /**
     * Reads the same count-plus-items layout from the dislikeCategories file. Zero entries are
     * skipped, so the result can be shorter than valueNums.
     */
    public static ArrayList getDislikeCategories(Context c) {
        SharedPreferences prefs = c.getSharedPreferences("dislikeCategories", Context.MODE_PRIVATE);
        ArrayList<Integer> products = new ArrayList();
        int count = prefs.getInt("valueNums", 0);
        for (int i = 0; i < count; i++) {
            int n = prefs.getInt("item_" + i, 0);
            if (n != 0) {
                products.add(n);
            }
        }
        return products;
    }

    public static ArrayList getDislikeProducts(Context c) {
        // A null context yields an empty list instead of reading preferences.
        if (c == null) {
            return new ArrayList();
        } else {
            SharedPreferences prefs = c.getSharedPreferences("dislikeProducts", Context.MODE_PRIVATE);
            ArrayList<Integer> products = new ArrayList();
            int count = prefs.getInt("valueNums", 0);
            for (int i = 0; i < count; i++) {
                int n = prefs.getInt("item_" + i, 0);
                // 0 is the getInt default for a missing key, so such slots are skipped; an id of 0
                // saved earlier is never read back.
                if (n != 0) {
                    products.add(n);
                }
            }
            return products;
        }
    }

    /**
     * A null numeric field becomes 0 and a null string field becomes empty. A non-numeric price,
     * id or type throws NumberFormatException and aborts the whole conversion. Only items whose
     * product id ends up above 0 are returned, in input order.
     */
    public static ArrayList toProductItems(QueryResultDetail[] books) {
        ArrayList<BookInfo> items = new ArrayList();
        QueryResultDetail[] details = books;
        int length = books.length;
        for (int index = 0; index < length; ++index) {
            QueryResultDetail book = details[index];
            BookInfo item = new BookInfo();
            item.title = book.getTitle() == null ? "" : book.getTitle();
            String subtitle = book.getSubtitle() == null ? "" : book.getSubtitle();
            String publisher = book.getPublisher() == null ? "" : book.getPublisher();
            item.price = book.getPrice() == null ? 0 : Integer.parseInt(book.getPrice());
            item.paperPrice = book.getPaperPrice() == null ? 0 : Integer.parseInt(book.getPaperPrice());
            item.coverImageUrl = book.getCoverImageUrl() == null ? "" : book.getCoverImageUrl();
            item.productId = book.getProductId() == null ? 0 : Integer.parseInt(book.getProductId());
            item.documentId = book.getDocumentId() == null ? 0 : Integer.parseInt(book.getDocumentId());
            item.categoryId = book.getCategoryId() == null ? 0 : Integer.parseInt(book.getCategoryId());
            item.type = book.getType() == null ? 0 : Integer.parseInt(book.getType());
            item.fileType = book.getFileType() == null ? "" : book.getFileType();
            CollectionDao db = PubuDatabase.converters
                    .getDatabase(DeviceUtils.context).notificationDao();
            CompositeHandler repo = new CompositeHandler(db);
            if (book.getProductId() != null) {
                repo.queryCollectionByProduct(book.getProductId().toString());
            }
            // The cast throws ClassCastException if getKeywordsToList returns another List type.
            item.keywords = (ArrayList<String>) book.getKeywordsToList();
            item.author = book.getAuthor() == null ? "" : book.getAuthor();
            if (item.categoryId > 0) {
                CategoryLookup.getInstance().getNameById(String.valueOf(item.categoryId), "");
            }
            item.detail = book;
            if (item.productId > 0) {
                items.add(item);
            }
        }
        return items;
    }
}
