/*
 * One-shot layout listener. Once the enter-code layout has been laid out, it measures that layout,
 * the coupon list and the display height and passes them to the coupon screen's layout adjustment.
 */
package com.caldenor.prisaria;

import android.view.ViewTreeObserver;

import app.util2.AppUtils;

public final class CouponLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  public final UseCouponActivity activity;

  public CouponLayoutListener(UseCouponActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public final void onGlobalLayout() {
    UseCouponActivity activity = this.activity;
    // Removed first so later layout passes, including those the adjustment causes, do not run it
    // again.
    activity.enterCodeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    int displayHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
    int listHeight = activity.enterCodeLayout.getHeight();
    int headerHeight = AppUtils.measureListViewHeight(activity.couponAdapter, activity.couponListView);
    UseCouponActivity.adjustListLayout(activity, headerHeight, listHeight, displayHeight);
    // When the title bar, measured list and enter-code layout together are shorter than the
    // display, the activity's own listener is attached to the root view.
    if (activity.titleBar.getHeight() + (headerHeight + listHeight) < displayHeight) {
      activity.findViewById(R.id.activity_root).getViewTreeObserver().addOnGlobalLayoutListener(activity.layoutListener);
    }

  }
}
