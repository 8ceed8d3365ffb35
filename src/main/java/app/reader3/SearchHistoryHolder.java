/*
 * Holds one search-history row: the title TextView the adapter fills, and a delete button wired
 * once per holder to a DispatchClickListener that gets this holder and code 6.
 */
package app.reader3;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.library.R;
import com.caldenor.quadero.ReaderSearchActivity;

import app.bitmap.DispatchClickListener;

public final class SearchHistoryHolder extends RecyclerView.ViewHolder {

    public final ReaderSearchActivity activity;

    public final TextView titleText;

    public SearchHistoryHolder(ReaderSearchActivity activity, View view) {
        super(view);
        this.activity = activity;
        this.titleText = (TextView) view.findViewById(R.id.vTitle);
        // vDelete must exist in the inflated layout; otherwise deleteButton is null and
        // setOnClickListener throws.
        ImageButton deleteButton = (ImageButton) view.findViewById(R.id.vDelete);
        View.OnClickListener deleteListener = (View.OnClickListener) (new DispatchClickListener(this, 6));
        deleteButton.setOnClickListener(deleteListener);
    }
}
