/*
 * Turns one book detail response into a FilterCriteria for the target RecommendCallback,
 * describing the book by product id, title, category and keywords and carrying a BookInfo with its
 * display and price fields. Only a successful response whose bean has status 1 builds a criteria
 * object. Every other response calls onResult with null, so the target receives exactly one call
 * per response either way.
 */
package app.recommend;

import com.caldenor.db.PubuDatabase;
import com.caldenor.network.Result;
import com.caldenor.network.beans.BookDetailBean;

import app.bookcase.model.DeviceUtils;
import app.licenses.CompositeHandler;
import app.support.CategoryLookup;
import app.dao.CollectionDao;

import kotlin.jvm.functions.Function1;

public final class BookDetailCallback implements Function1 {
    /**
     * Not a lookup key; it is copied into pageNo of the criteria that this callback builds.
     */
    public final int productId;
    public final RecommendCallback target;

    public BookDetailCallback(int i, RecommendCallback RecommendCallback) {
        this.productId = i;
        this.target = RecommendCallback;
    }

    @Override
    public final Object invoke(Object obj) {
        Result result = (Result) obj;
        RecommendCallback RecommendCallback = this.target;
        if (result.isSuccess() && result.getResultBean() != null) {
            BookDetailBean bookDetailBean = (BookDetailBean) result.getResultBean();
            // Status 1 is the only accepted value; any other status is handled like a failed
            // response.
            if (bookDetailBean.getStatus() == 1) {
                FilterCriteria filterCriteria = new FilterCriteria();
                // Product and category ids are parsed here without a null fallback, so they must
                // be numeric strings; otherwise Integer.parseInt throws NumberFormatException
                // before onResult is reached.
                filterCriteria.excludeProductId = Integer.parseInt(bookDetailBean.getProductId());
                filterCriteria.title = bookDetailBean.getTitle();
                filterCriteria.categoryId = Integer.parseInt(bookDetailBean.getCategoryId());
                filterCriteria.keywords = bookDetailBean.getKeywordsToList();
                filterCriteria.documentId = 0;
                BookInfo bookInfo = new BookInfo();
                // Nullable text fields fall back to an empty string and nullable numbers to 0; a
                // null price gives 0, but a price that is present must still parse as an integer.
                bookInfo.title = bookDetailBean.getTitle() == null ? "" : bookDetailBean.getTitle();
                if (bookDetailBean.getSubtitle() != null) {
                    bookDetailBean.getSubtitle();
                }
                if (bookDetailBean.getPublisher() != null) {
                    bookDetailBean.getPublisher();
                }
                bookInfo.price = bookDetailBean.getPrice() == null ? 0 : Integer.parseInt(bookDetailBean.getPrice());
                bookInfo.paperPrice = bookDetailBean.getPaperPrice() == null ? 0 : Integer.parseInt(bookDetailBean.getPaperPrice());
                bookInfo.coverImageUrl = bookDetailBean.getCoverImageUrl() == null ? "" : bookDetailBean.getCoverImageUrl();
                bookInfo.productId = bookDetailBean.getProductId() == null ? 0 : Integer.parseInt(bookDetailBean.getProductId());
                bookInfo.documentId = bookDetailBean.getDocumentId() == null ? 0 : Integer.parseInt(bookDetailBean.getDocumentId());
                bookInfo.categoryId = bookDetailBean.getCategoryId() == null ? 0 : Integer.parseInt(bookDetailBean.getCategoryId());
                bookInfo.type = bookDetailBean.getType() == null ? 0 : Integer.parseInt(bookDetailBean.getType());
                bookInfo.fileType = bookDetailBean.getFileType() == null ? "" : bookDetailBean.getFileType();
                // The collection DAO comes from the database opened with DeviceUtils.context and
                // is queried by this product id.
                CollectionDao audioPlayerHolder = PubuDatabase.converters.getDatabase(DeviceUtils.context).notificationDao();
                new CompositeHandler(audioPlayerHolder).queryCollectionByProduct(bookDetailBean.getProductId().toString());
                // The keyword list is cast to ArrayList, so getKeywordsToList must return an
                // ArrayList or a ClassCastException follows.
                bookInfo.keywords = (java.util.ArrayList<String>) bookDetailBean.getKeywordsToList();
                bookInfo.author = bookDetailBean.getAuthor() == null ? "" : bookDetailBean.getAuthor();
                // The category name lookup runs only for a positive category id, so a missing or
                // zero category skips it.
                if (bookInfo.categoryId > 0) {
                    CategoryLookup.getInstance().getNameById(String.valueOf(bookInfo.categoryId), "");
                }
                // The whole bean goes along with the extracted fields, so the receiver can read
                // anything not copied out.
                bookInfo.bookDetail = bookDetailBean;
                filterCriteria.current = bookInfo;
                filterCriteria.pageNo = this.productId;
                RecommendCallback.onResult(filterCriteria);
            } else {
                RecommendCallback.onResult((Object) null);
            }
        } else {
            RecommendCallback.onResult((Object) null);
        }
        // Returns null on every branch; the outcome reaches the target only through onResult.
        return null;
    }
}
