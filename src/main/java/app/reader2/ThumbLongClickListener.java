/*
 * A long press on a bookmark thumbnail opens the owner's delete confirmation, passing a TaskHolder
 * with the cell position and the page number as text.
 */
package app.reader2;

import android.content.Context;
import android.view.View;

import com.caldenor.prisaria.TaskHolder;

public final class ThumbLongClickListener implements View.OnLongClickListener {

  public final ThumbGridAdapter adapter;
  /**
   * Adapter position of the cell, not the document page.
   */
  public final int pageIndex;
  public final int pageNumber;

  public ThumbLongClickListener(ThumbGridAdapter thumbGridAdapter, int pageIndex, int pageNumber) {
    this.adapter = thumbGridAdapter;
    this.pageIndex = pageIndex;
    this.pageNumber = pageNumber;
  }

  @Override
  public final boolean onLongClick(View view) {
    ThumbGridFragment thumbGridFragment = this.adapter.owner;
    Context context = view.getContext();
    String valueOf = String.valueOf(this.pageNumber);
    thumbGridFragment.getClass();
    // showDeleteConfirm ignores the call while a confirmation is already showing.
    thumbGridFragment.showDeleteConfirm(
        context, new TaskHolder(thumbGridFragment, context, this.pageIndex, valueOf));
    return false;
  }
}
