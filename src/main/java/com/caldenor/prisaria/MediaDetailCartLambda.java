/*
 * Runs one of two deferred UI refreshes on MediaDetailActivity, chosen by caseIndex. Indices 0 to
 * 2 redraw the add-to-cart button from the loaded book detail. Any other index rebuilds the views
 * once after a configuration change. The lambda reads the activity's fields each time it runs, so
 * it sees their current values.
 */
package com.caldenor.prisaria;

import android.widget.Button;

import com.caldenor.network.beans.BookDetailBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MediaDetailCartLambda extends Lambda implements Function0 {
  public final int caseIndex;
  public final MediaDetailActivity activity;

  public MediaDetailCartLambda(MediaDetailActivity mediaDetailActivity, int caseIndex) {
    // Arity 0 matches Function0.invoke, which takes no arguments.
    super(0);
    this.caseIndex = caseIndex;
    this.activity = mediaDetailActivity;
  }

  @Override
  public final Object invoke() {

    // Cases 0, 1 and 2 do the same work; any other value, negatives included, takes the default
    // branch.
    switch (caseIndex) {
      case 0:
        MediaDetailActivity detailActivity = activity;
        BookDetailBean detail = detailActivity.bookDetail;
        // Until the detail has loaded this does nothing and still returns Unit.
        if (detail != null) {
          Button button = detailActivity.addToCartButton;
          if (button == null) {
            // A lateinit button that was never set raises Kotlin's
            // UninitializedPropertyAccessException for btAddToShoppingCart; the throw null after
            // it is never reached.
            Intrinsics.throwUninitializedProperty("btAddToShoppingCart");
            throw null;
          }
          detailActivity.updatePurchaseButton(button, detail);
        }
        return Unit.INSTANCE;
      case 1:
        detailActivity = activity;
        detail = detailActivity.bookDetail;
        if (detail != null) {
          Button button = detailActivity.addToCartButton;
          if (button == null) {
            Intrinsics.throwUninitializedProperty("btAddToShoppingCart");
            throw null;
          }
          detailActivity.updatePurchaseButton(button, detail);
        }
        return Unit.INSTANCE;
      case 2:
        detailActivity = activity;
        detail = detailActivity.bookDetail;
        if (detail != null) {
          Button button = detailActivity.addToCartButton;
          if (button == null) {
            Intrinsics.throwUninitializedProperty("btAddToShoppingCart");
            throw null;
          }
          detailActivity.updatePurchaseButton(button, detail);
        }
        return Unit.INSTANCE;
      default:
        detailActivity = activity;
        if (detailActivity.configChanged) {
          detailActivity.initViews();
          // Clearing the flag makes later invocations skip initViews until configChanged is set
          // again.
          detailActivity.configChanged = false;
        }
        return Unit.INSTANCE;
    }
  }
}
