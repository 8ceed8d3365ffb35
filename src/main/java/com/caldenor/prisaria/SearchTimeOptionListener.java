/*
 * Applies a time-sort choice from the search popup. Picking the current option again changes
 * nothing. Otherwise it records the choice, sets showCart to false only for the relevance option,
 * builds a new pager adapter for the current content type and returns to the page that was
 * showing.
 */
package com.caldenor.prisaria;

import app.bookshop.SearchPagerAdapter;
import com.caldenor.prisaria.view.SearchTimeSortPopWindow;

public final class SearchTimeOptionListener implements SearchTimeSortPopWindow.TimeOptionClickListener {
  public final SearchActivity activity;

  public SearchTimeOptionListener(SearchActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(int scrollPosition) {
    SearchActivity activity = this.activity;

    if (activity.scrollPosition == scrollPosition) {
      return;
    }

    if (scrollPosition == SearchTimeSortPopWindow.Companion.getRELEVANCE_CLICK()) {
      activity.showCart = false;
    }
    else {
      activity.showCart = true;
    }

    activity.scrollPosition = scrollPosition;
    // The page index is read before the adapter is replaced, so the pager can return to that page
    // after the swap.
    int currentItem = activity.viewPager.getCurrentItem();

    SearchPagerAdapter pagerAdapter = activity.pagerAdapter = activity.createPagerAdapter(activity.searchContentType);
    activity.viewPager.setAdapter(pagerAdapter);
    // Passing false moves to the page without a scroll animation.
    activity.viewPager.setCurrentItem(currentItem, false);
  }
}
