/*
 * Holds the container, title and count views of one text row in a RecyclerView; the fields start
 * null and must be assigned before binding.
 */
package app.digest;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TextRowViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout container;
    public TextView titleView;
    public TextView countView;

    public TextRowViewHolder(View view) {
        super(view);
    }
}
