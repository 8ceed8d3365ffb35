/*
 * Plain holder for a search-result row; SearchResultAdapter.createHolder fills its three TextViews
 * right after construction.
 */
package app.reader3;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SearchResultHolder extends RecyclerView.ViewHolder {
    public TextView pageNumberText;
    public TextView resultText;
    public TextView titleText;

    public SearchResultHolder(View view) {
        super(view);
    }
}
