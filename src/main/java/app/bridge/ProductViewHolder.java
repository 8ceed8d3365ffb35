/*
 * Holds a recommended product row's views and the state its click listeners read later: the owning
 * adapter, the row position, the bound book and the delegate that leads to the section holder.
 * bindDislikeOptions attaches the product, uninterested and category listeners, plus a cancel
 * listener, to the rows of a dislike dialog.
 */
package app.bridge;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.base.DismissDialogListener;
import com.caldenor.prisaria.R;

import app.recommend.BookInfo;

public final class ProductViewHolder extends RecyclerView.ViewHolder {

  public final RecommendAdapter2 host;
  /**
   * Stays -1 until a bind stores the row's index in its section. The dislike and uninterested
   * listeners remove the item at this index, so it must match the section list.
   */
  public int position = -1;
  public BookInfo book = null;
  /**
   * The listeners cast its target to RecommendViewHolder2 and reach the section items, adapter and
   * fragment through it.
   */
  public MultiTypeDelegate recommendHolder = null;

  public final TextView titleText;
  public final TextView subTitleText;
  public final TextView priceText;
  public final TextView paperPriceText;
  public final TextView discountText;
  public final ImageView coverImage;
  public final View coverBackground;
  public final ImageView mediaCoverImage;
  public final View mediaCoverBackground;
  public final ImageView likeImage;
  public final Button addToCartButton;
  public final ImageView dislikeImage;
  public final Button alreadyInCartButton;

  public ProductViewHolder(RecommendAdapter2 adapter, View itemView) {
    super(itemView);
    host = adapter;

    titleText = itemView.findViewById(R.id.titleText);
    subTitleText = itemView.findViewById(R.id.subTitleText);
    priceText = itemView.findViewById(R.id.priceText);
    paperPriceText = itemView.findViewById(R.id.paperPriceText);
    discountText = itemView.findViewById(R.id.discountText);
    coverImage = itemView.findViewById(R.id.coverImage);
    mediaCoverImage = itemView.findViewById(R.id.mediaCoverImage);
    coverBackground = itemView.findViewById(R.id.coverImageBG);
    mediaCoverBackground = itemView.findViewById(R.id.mediaCoverImageBG);
    likeImage = itemView.findViewById(R.id.likeImage);
    dislikeImage = itemView.findViewById(R.id.ivDislike);
    addToCartButton = itemView.findViewById(R.id.btnAddToShoppingCart);
    alreadyInCartButton = itemView.findViewById(R.id.btnAlreadyInCart);
  }

  // 建立不要推薦選單
  public final void bindDislikeOptions(Dialog dialog, View dialogView) {

    // All four rows must exist in the dialog layout, since each is used without a null check.
    View dislikeProduct = dialogView.findViewById(R.id.lv_dislikeProduct);
    View uninterestedProduct = dialogView.findViewById(R.id.lv_uninterestedProduct);
    View dislikeCategory = dialogView.findViewById(R.id.lv_dislikeCategory);
    View cancel = dialogView.findViewById(R.id.lv_cancel);

    dislikeProduct.setOnClickListener(new DislikeProductListener(this, dialog));
    uninterestedProduct.setOnClickListener(new UninterestedProductListener(this, dialog));
    dislikeCategory.setOnClickListener(new DislikeCategoryListener(this, dialog));
    cancel.setOnClickListener(new DismissDialogListener(dialog, 2));
  }
}
