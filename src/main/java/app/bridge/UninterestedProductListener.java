/*
 * Handles the dialog choice that marks a product as uninteresting. It closes the dialog, reports
 * the book to RecommendManager.recordInteraction, removes the row from its section and shows a
 * notice. Unlike the dislike choice, it saves no block list.
 */
package app.bridge;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.caldenor.library.R;

import app.recommend.RecommendManager;
import app.support.ToastHelper;

public final class UninterestedProductListener implements View.OnClickListener {

  public final Dialog dialog;
  public final ProductViewHolder holder;

  public UninterestedProductListener(ProductViewHolder holder, Dialog dialog) {
    this.holder = holder;
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View v) {
    dialog.dismiss();

    RecommendManager recommendManager = RecommendManager.getInstance();
    recommendManager.recordInteraction(holder.book);

    int position = holder.position;
    MultiTypeDelegate multiTypeDelegate = holder.recommendHolder;
    RecommendViewHolder2 sectionViewHolder = (RecommendViewHolder2) multiTypeDelegate.target;
    sectionViewHolder.section.items.remove(position);
    // Removing the last item drops the whole section from the fragment. Otherwise the adapter is
    // told about the removal and rebinds the rows from the removed position on.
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
