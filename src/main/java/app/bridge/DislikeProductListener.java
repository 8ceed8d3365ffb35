/*
 * Handles the dialog choice to stop recommending one product. It closes the dialog, blocks the
 * product id in RecommendManager and in the saved dislikes, and logs a disliked analytics event.
 * It then saves a selected-record entry from whichever detail objects the book carries, removes
 * the row from its section and shows a notice. The holder's book, position and recommendHolder are
 * read at click time and must be bound.
 */
package app.bridge;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.caldenor.library.R;
import com.caldenor.network.beans.BookDetailBean;
import com.caldenor.network.beans.sub.QueryResultDetail;

import app.analytics.AnalyticsEvent;
import app.recommend.BookInfo;
import app.recommend.RecommendHelper;
import app.recommend.RecommendManager;
import app.support.BookSyncUtils;
import app.support.ToastHelper;
import app.storage.LocalStore;

public final class DislikeProductListener implements View.OnClickListener {

  public final Dialog dialog;
  public final ProductViewHolder holder;

  public DislikeProductListener(ProductViewHolder holder, Dialog dialog) {
    this.holder = holder;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.dismiss();

    RecommendManager recommendManager = RecommendManager.getInstance();
    BookInfo book = holder.book;
    recommendManager.blockedIds.add(book.productId);
    Context context = recommendManager.context;
    int id = book.productId;
    RecommendHelper.saveDislikeProduct(context, id);
    // 記錄不要推薦此商品 (關鍵字 & 標題以及商品ID)
    BookSyncUtils.getInstance();
    // The event is keyed by the product id as text and carries the category, the product, the
    // comma-joined keywords and the title, with disliked set to true.
    AnalyticsEvent event = LocalStore.createEvent("productId", String.valueOf(book.productId));
    event.categoryId = book.categoryId;
    event.productId = book.productId;
    event.itemId = book.productId;
    event.keywords = TextUtils.join(",", book.keywords);
    event.title = book.title;
    event.disliked = true;
    LocalStore.saveEvent(event);
    // 記錄最後選擇的商品
    if (book.detail != null) {
      QueryResultDetail result = book.detail;
      // Missing ids become 0, while a non-numeric id string makes Integer.parseInt throw and ends
      // the click before the row is removed.
      int categoryId = (result.getCategoryId() != null) ? Integer.parseInt(result.getCategoryId()) : 0;
      int productId = (result.getProductId() != null) ? Integer.parseInt(result.getProductId()) : 0;
      int mediaId = (result.getMediaId() != null) ? Integer.parseInt(result.getMediaId()) : 0;
      BookSyncUtils.getInstance().saveSelectedRecord(
          categoryId,
          productId,
          result.getKeywordsToString(),
          mediaId,
          result.getTitle());
    }
    // This block is independent of the one above, so a book with both detail and bookDetail saves
    // two records.
    if (book.bookDetail != null) {
      BookDetailBean detail = book.bookDetail;
      int categoryId = (detail.getCategoryId() != null) ? Integer.parseInt(detail.getCategoryId()) : 0;
      int productId = (detail.getProductId() != null) ? Integer.parseInt(detail.getProductId()) : 0;
      int mediaId = (detail.getMediaId() != null) ? Integer.parseInt(detail.getMediaId()) : 0;
      BookSyncUtils.getInstance().saveSelectedRecord(
          categoryId,
          productId,
          detail.getKeywordsToString(),
          mediaId,
          detail.getTitle());
    }
    // 移除商品
    int position = holder.position;
    MultiTypeDelegate multiTypeDelegate = holder.recommendHolder;
    RecommendViewHolder2 sectionViewHolder = (RecommendViewHolder2) multiTypeDelegate.target;
    // Removal uses the holder's stored position within the section. For three items and position
    // 1, the list shrinks to two, then notifyItemRemoved(1) and notifyItemRangeChanged(1, 2)
    // rebind the rows from there on.
    sectionViewHolder.section.items.remove(position);
    // An emptied section is dropped from the fragment as a whole instead of staying as an empty
    // row.
    if (sectionViewHolder.section.items.size() <= 0) {
      sectionViewHolder.fragment.removeItem(sectionViewHolder.position, sectionViewHolder.section);
    } else {
      sectionViewHolder.adapter.notifyItemRemoved(position);
      sectionViewHolder.adapter.notifyItemRangeChanged(position, sectionViewHolder.section.items.size());
    }

    // 顯示提示訊息
    Context context2 = holder.host.context;
    String msg = context2.getString(R.string.AIRecommend_NoticeAfterRefusedThisProduct);
    ToastHelper.showToast(context2, 20, msg);
  }
}
