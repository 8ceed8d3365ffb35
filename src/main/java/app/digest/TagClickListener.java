/*
 * Opens the book detail screen for a clicked cell of a NewspaperFragment grid, whose rows hold
 * arrays of QueryResultDetail. Mode 0 reads the view tag as a flat item index; any other mode
 * reads it as a row,column pair.
 */
package app.digest;

import android.view.View;

import com.caldenor.prisaria.MainActivity;
import com.caldenor.network.beans.sub.QueryResultDetail;

public final class TagClickListener implements View.OnClickListener {
  public final int mode;
  public final NewspaperGridAdapter owner;

        public TagClickListener(NewspaperGridAdapter owner, int mode) {
          this.mode = mode;
          this.owner = owner;
        }

  @Override
  public final void onClick(View view) {
    switch (mode) {
      case 0: {
        // tag holds the flat item index
        int parseInt = Integer.parseInt(view.getTag().toString());
        NewspaperGridAdapter owner = this.owner;
        NewspaperFragment fragment = owner.fragment;
        int itemsPerRow = fragment.itemsPerRow;
        // itemsPerRow must be positive. Example: itemsPerRow 3 and tag 7 give row 2, column 1; a
        // row or column beyond the data is ignored.
        int row = parseInt / itemsPerRow;
        int column = parseInt % itemsPerRow;
        if (row < fragment.rows.size()) {
          NewspaperFragment rowFragment = owner.fragment;
          if (column < ((QueryResultDetail[]) rowFragment.rows.get(row)).length) {
            QueryResultDetail detail = ((QueryResultDetail[]) rowFragment.rows.get(row))[column];
            ((MainActivity) rowFragment.getActivity())
                .openBookDetail(rowFragment.bookListType, detail.getCategoryId(), detail.getProductId(),
                    detail.getMagazineSeries(), detail.getMagazineId());
          }
        }
        return;
      }
      default: {
        // tag holds "row,column"
        String[] parts = view.getTag().toString().split(",");
        // This mode indexes rows directly, so the tag must name an existing row and column.
        int row = Integer.parseInt(parts[0]);
        int column = Integer.parseInt(parts[1]);
        NewspaperGridAdapter owner = this.owner;
        QueryResultDetail detail = ((QueryResultDetail[]) owner.fragment.rows.get(row))[column];
        NewspaperFragment fragment = owner.fragment;
        ((MainActivity) fragment.getActivity())
            .openBookDetail(fragment.bookListType, detail.getCategoryId(), detail.getProductId(),
                detail.getMagazineSeries(), detail.getMagazineId());
        return;
      }
    }
  }
}
