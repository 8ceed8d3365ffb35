/*
 * Holds the views of one book row so the code that binds the row can set its cover, title, author
 * and price text without looking the views up again.
 */
package app.adapter2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class BookInfoViewHolder extends RecyclerView.ViewHolder {

    public ImageView coverImageView;

    public TextView titleTextView;

    public TextView authorTextView;

    public TextView paperPriceTextView;

    public TextView textView;

    public BookInfoViewHolder(View itemView) {
        super(itemView);
    }

}
