/*
 * View holder whose four text fields start null, because the constructor only passes the view up;
 * whoever creates it must assign them.
 */
package app.bookshop;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class BookInfoViewHolder extends RecyclerView.ViewHolder {
    public TextView authorView;
    public TextView nameView;
    public TextView dateView;
    public TextView priceView;


    public BookInfoViewHolder(View view) {
        super(view);
    }
}
