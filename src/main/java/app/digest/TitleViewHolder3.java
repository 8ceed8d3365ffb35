/*
 * Holds the single title text view of a RecyclerView row, which callers assign after construction.
 */
package app.digest;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TitleViewHolder3 extends RecyclerView.ViewHolder {
    public TextView title;

    public TitleViewHolder3(final View view) {
        super(view);
    }
}
