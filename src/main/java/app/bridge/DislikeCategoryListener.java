/*
 * Handles the dialog choice to stop recommending a book's category. It closes the dialog, marks
 * the category as ignored in RecommendManager, rewrites the saved list of disliked categories,
 * removes the whole section holding the row and shows a notice. It reads holder.book and
 * holder.recommendHolder at click time, so both must already be bound.
 */
package app.bridge;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.caldenor.library.R;

import java.util.ArrayList;

import app.recommend.RecommendHelper;
import app.recommend.RecommendManager;
import app.support.ToastHelper;

public final class DislikeCategoryListener implements View.OnClickListener {

  public final Dialog dialog;
  public final ProductViewHolder holder;

  public DislikeCategoryListener(ProductViewHolder holder, Dialog dialog) {
    this.holder = holder;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.dismiss();

    RecommendManager recommendManager = RecommendManager.getInstance();
    int id = holder.book.categoryId;
    recommendManager.ignoredIds.add(id);
    Context context = recommendManager.context;
    ArrayList<Integer> categoryIds = RecommendHelper.getDislikeCategories(context);
    // Skipping ids already present keeps the saved list free of duplicates.
    if (!categoryIds.contains(id)) {
      categoryIds.add(id);
    }
    // saveDislikeCategories
    SharedPreferences prefs = context.getSharedPreferences("dislikeCategories", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    // Clearing first drops item keys left by an earlier, longer list; for ids [3, 8] the file ends
    // with valueNums=2, item_0=3 and item_1=8.
    editor.clear();
    editor.putInt("valueNums", categoryIds.size());
    for (int i = 0; i < categoryIds.size(); i++) {
      int dislikeId = categoryIds.get(i);
      editor.putInt("item_" + i, dislikeId);
    }
    editor.apply();

    MultiTypeDelegate multiTypeDelegate = holder.recommendHolder;
    RecommendViewHolder2 sectionViewHolder = (RecommendViewHolder2) multiTypeDelegate.target;
    sectionViewHolder.fragment.removeItem(sectionViewHolder.position, sectionViewHolder.section);

    // 顯示提示訊息
    context = holder.host.context;
    String msg = context.getString(R.string.AIRecommend_NoticeAfterRefusedThisCategory);
    ToastHelper.showToast(context, 20, msg);
  }
}
