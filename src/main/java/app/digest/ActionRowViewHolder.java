/*
 * Holds the views of one action row in a RecyclerView list; the constructor only stores the row
 * view, so the fields start null.
 */
package app.digest;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ActionRowViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout actionLayout;
    public TextView titleView;
    public View divider;

    public ActionRowViewHolder(View view) {
        super(view);
    }
}
