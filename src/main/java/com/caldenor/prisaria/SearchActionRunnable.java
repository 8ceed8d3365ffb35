/*
 * Runs one of two search screen tasks by action code. Code 0 builds a CategoryRepository for the
 * domain that ProxySettings returns for the held activity and loads all categories. Any other code
 * makes the search activity observe its current fragment.
 */
package com.caldenor.prisaria;

import app.framework.CategoryRepository;

public final class SearchActionRunnable implements Runnable {

  public final int action;

  public final SearchActivity searchActivity;

  public SearchActionRunnable(SearchActivity searchActivity, int i) {
    this.action = i;
    this.searchActivity = searchActivity;
  }

@Override
public final void run() {
    switch (this.action) {
      case 0:
        new CategoryRepository(com.facebook.login.ProxySettings.getDomain(this.searchActivity.activity)).loadAllCategories(this.searchActivity.activity);
        break;
      default:
        SearchActivity searchActivity = this.searchActivity;
        SearchActivity mA = searchActivity;
        mA.observeCurrentFragment();
        break;
    }
   }
}
