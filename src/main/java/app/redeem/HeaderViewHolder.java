/*
 * Holds the header row's views; the constructor leaves both fields null, so the adapter must
 * assign them after construction.
 */
package app.redeem;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout howToGetLayout;
    public TextView pointsText;

    public HeaderViewHolder(View view) {
        super(view);
    }
}
