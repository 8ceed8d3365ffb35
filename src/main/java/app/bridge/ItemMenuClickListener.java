/*
 * Responds to clicks on a product row's menu targets, chosen by the type given at construction.
 * Type 0 opens the product detail page through the section's fragment, and every other type shows
 * the dislike options dialog. That dialog is a centered AlertDialog on extra-large screens and a
 * full-width bottom sheet elsewhere, built from the same layout and background.
 */
package app.bridge;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.example.pubushow.FullWidthBottomSheetDialog;
import com.caldenor.prisaria.MainApp;
import com.caldenor.prisaria.R;
import com.caldenor.prisaria.contentStore.fragment.ContentStoreRecommendFragment;

import app.recommend.BookInfo;

public final class ItemMenuClickListener implements View.OnClickListener {

  public final ProductViewHolder holder;
  public final int type;

  public ItemMenuClickListener(ProductViewHolder holder, int type) {
    this.type = type;
    this.holder = holder;
  }

  @Override
  public final void onClick(View v) {
    switch (type) {
      case 0: {
        BookInfo book = holder.book;
        // Each missing link (book, delegate, fragment) ends the click quietly. A target that is
        // not a RecommendViewHolder2 would throw on the cast.
        if (book == null) {
          break;
        }
        MultiTypeDelegate recommendHolder = holder.recommendHolder;
        if (recommendHolder == null) {
          break;
        }
        RecommendViewHolder2 sectionViewHolder = (RecommendViewHolder2) recommendHolder.target;
        if (sectionViewHolder.fragment == null) {
          break;
        }
        ContentStoreRecommendFragment fragment = sectionViewHolder.fragment;
        fragment.openProductDetail(book);
        break;
      }
      default: {
        // MainApp.instance must already exist, since isXLargeScreen is read from it on each click.
        if (MainApp.instance.isXLargeScreen) {
          View dialogView = View.inflate(holder.host.context, R.layout.view_recomment_dislike_dialog, null);
          dialogView.setBackgroundResource(com.example.pubushow.R.drawable.comment_ans_bg);
          android.app.AlertDialog dialog = new AlertDialog.Builder(holder.host.context).create();
          dialog.setView(dialogView);
          dialog.setCancelable(true);
          
          // 使圖片外部區域透明
          dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

          dialog.show();
          // Both branches bind the same four option rows through holder.bindDislikeOptions,
          // passing the dialog so each option can dismiss it.
          holder.bindDislikeOptions(dialog, dialogView);
        } else {
          View dialogView = View.inflate(holder.host.context, R.layout.view_recomment_dislike_dialog, null);
          dialogView.setBackgroundResource(com.example.pubushow.R.drawable.comment_ans_bg);
          FullWidthBottomSheetDialog dialog = new FullWidthBottomSheetDialog(holder.host.context);
          dialog.setContentView(dialogView);
          dialog.setCancelable(true);
          dialog.show();
          holder.bindDislikeOptions(dialog, dialogView);
        }
        break;
      }
    }
  }
}
