/*
 * Clears the main activity's pendingFlag and then shows a new category sub-page fragment. The
 * fragment is built from the mediator's values and this title, and is tagged "category_" plus the
 * String passed as the fragment's third argument.
 */
package com.caldenor.prisaria;

import app.reader.util.AttributionIdentity;
import com.caldenor.prisaria.fragment.category.CategorySubPage.CategorySubPageFragment;

public final class ShowCategoryFragmentTask implements Runnable {
  public final androidx.recyclerview.widget.f_2 data;

  public final String title;

  public ShowCategoryFragmentTask(androidx.recyclerview.widget.f_2 mediator, String str) {
    this.data = mediator;
    this.title = str;
  }

  @Override
  public final void run() {
    androidx.recyclerview.widget.f_2 mediator = this.data;
    ((MainActivity) mediator.e).pendingFlag = false;

    CategorySubPageFragment fragment = AttributionIdentity.newFragment(
        mediator.b,
        (String) mediator.d,
        (String) mediator.c,
        this.title);

    // For example, a value of "12" gives the fragment tag "category_12".
    String str = "category_" + (String) mediator.c;

    ((MainActivity) mediator.e).showFragment(fragment, str);
  }
}
