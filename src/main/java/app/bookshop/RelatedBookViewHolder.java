/*
 * Holds the views of one related-book item. The constructor finds the title, cover and background
 * views, shows the book image layout and hides the media one, so every item in this holder uses
 * the book layout. activity, bookDetail and listener start null and are filled by
 * RelatedBooksAdapter on each bind. BookCoverLoadListener reads activity from here to convert dp
 * sizes.
 */
package app.bookshop;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.prisaria.BookDetailActivity;
import com.caldenor.prisaria.R;
import com.caldenor.network.beans.sub.QueryResultDetail;

import app.reader.ReaderCallbackAdapter;

public final class RelatedBookViewHolder extends RecyclerView.ViewHolder {
    public ReaderCallbackAdapter listener = null;
    public BookDetailActivity activity;
    public QueryResultDetail bookDetail = null;
    public final ImageView backgroundView;
    public final ImageView coverView;
    public final TextView titleView;

    public RelatedBookViewHolder(View v) {
        super(v);
        titleView = v.findViewById(R.id.txtBookTitle);

        RelativeLayout bookImageLayout = v.findViewById(R.id.rlBookImage);
        RelativeLayout mediaImageLayout = v.findViewById(R.id.rlMediaImage);
        coverView = v.findViewById(R.id.ivBookImage);
        backgroundView = v.findViewById(R.id.ivBookBG);
        bookImageLayout.setVisibility(View.VISIBLE);
        mediaImageLayout.setVisibility(View.GONE);
    }
}
