/*
 * Toggles a book's favorite state from its like button, and users who are not logged in only get a
 * notice. Otherwise the button's activated state picks removal or addition. Either path starts a
 * CollectionUpdateTask, updates the recommendations, saves a sync record with the new flag and
 * flips the button. Only additions send an analytics event.
 */
package app.bridge;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.caldenor.library.R;

import java.util.HashMap;
import java.util.Map;

import app.account2.LoginManager;
import app.recommend.BookInfo;
import app.support.AnalyticsTracker;
import app.support.BookSyncUtils;
import app.support.ToastHelper;

public final class FavoriteClickListener implements View.OnClickListener {

  public final BookInfo book;
  public final ProductViewHolder holder;

  public FavoriteClickListener(ProductViewHolder holder, BookInfo book) {
    this.holder = holder;
    this.book = book;
  }

  @Override
  public final void onClick(View v) {
    if (!LoginManager.getInstance().isLoggedIn(holder.host.context)) {
      Context context = holder.host.context;
      String msg = context.getString(R.string.ReferalSSORegisterFirstAlertMessage);
      ToastHelper.showToast(context, 20, msg);
      return;
    }
    // The values here are read from holder.book, while updateRecommendations receives the book
    // given to the constructor.
    String productId = String.valueOf(holder.book.productId);
    String categoryId = String.valueOf(holder.book.categoryId);
    String title = String.valueOf(holder.book.title);
    String keywords = TextUtils.join(",", holder.book.keywords);
    String price = String.valueOf(holder.book.price);

    // The map holds the keys CollectionUpdateTask reads: productId, price and taskName, all as
    // strings.
    Map params = new HashMap();
    params.put("productId", productId);
    params.put("price", price);
    // 使用按鈕狀態(非選中/選中)判斷執行動作(取消收藏/收藏)
    if (v.isActivated()) {
      params.put("taskName", "deleteCollection");
      // 取消收藏商品
      CollectionUpdateTask task = new CollectionUpdateTask();
      task.executeTask(params);
      
      holder.recommendHolder.updateRecommendations(book, false);
      
      BookSyncUtils.getInstance().saveRecordWithKey(
          holder.book.categoryId,
          keywords,
          Boolean.FALSE,
          title,
          holder.book.productId);
      
      // The button flips right away without waiting for the task's result, so the next click
      // performs the opposite action.
      v.setActivated(!v.isActivated());
    } else {
      params.put("taskName", "addCollection");
      // 加入收藏商品
      CollectionUpdateTask task = new CollectionUpdateTask();
      task.executeTask(params);
      
      holder.recommendHolder.updateRecommendations(book, true);
      
      BookSyncUtils.getInstance().saveRecordWithKey(
          Integer.parseInt(categoryId),
          keywords,
          Boolean.TRUE,
          title,
          Integer.parseInt(productId));
      
      AnalyticsTracker tracker = AnalyticsTracker.getInstance();
      tracker.sendEvent(holder.host.context, "我的最愛", "收藏商品", title);

      v.setActivated(!v.isActivated());
    }
  }
}
