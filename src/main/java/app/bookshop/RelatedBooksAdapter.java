/*
 * RecyclerView adapter that shows the details array as related-book items, each with a title, a
 * Glide-loaded cover and a click handler. activity, details and listener are public fields set
 * from outside. activity must be present before the first view is created, because inflation and
 * image loading both use it. Each bind copies activity, the detail and listener into the holder
 * and attaches a mode-0 BookCoverLoadListener, which resizes the cover once the image arrives.
 */
package app.bookshop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.pubushow.R;
import com.caldenor.prisaria.BookDetailActivity;
import com.caldenor.network.beans.sub.QueryResultDetail;

import app.util2.AppUtils;
import app.reader.ReaderCallbackAdapter;
import app.tooltip.ClickDispatcher;

public final class RelatedBooksAdapter extends RecyclerView.Adapter {
    public ReaderCallbackAdapter listener;
    public BookDetailActivity activity;
    public QueryResultDetail[] details;

    @Override
    public final int getItemCount() {
        // A null array counts as an empty list rather than failing.
        if (details == null) {
            return 0;
        }
        return details.length;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RelatedBookViewHolder(LayoutInflater.from(activity).inflate(com.caldenor.prisaria.R.layout.book_detail_related_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        QueryResultDetail detail = details[position];
        RelatedBookViewHolder holder = (RelatedBookViewHolder) viewHolder;
        holder.activity = activity;
        holder.bookDetail = detail;
        holder.listener = listener;
        TextView titleView = holder.titleView;
        String title = detail.getTitle();
        titleView.setText(title);
        if (detail.getCoverImageUrl() != null) {
            ImageView coverView = holder.coverView;
            // Every bind first resets the cover to 96x137 dp and the frame to 100x142 dp, which
            // undoes any resize BookCoverLoadListener made for an earlier book in this recycled
            // holder. The 4 dp and 5 dp gaps match the ones the listener adds.
            coverView.getLayoutParams().width = (int) AppUtils.dpToPx(holder.activity, 96.0F);
            coverView.getLayoutParams().height = (int) AppUtils.dpToPx(holder.activity, 137.0F);
            View backgroundView = holder.backgroundView;
            backgroundView.getLayoutParams().width = (int) AppUtils.dpToPx(holder.activity, 100.0F);
            backgroundView.getLayoutParams().height = (int) AppUtils.dpToPx(holder.activity, 142.0F);
            Glide.with(activity).load((holder.bookDetail).getCoverImageUrl()).fitCenter().placeholder(R.drawable.default_book).listener(new BookCoverLoadListener(holder, 0)).into(coverView);
        } else {
            // Without a cover URL, any pending Glide load on this view is cancelled and its image
            // released, so a recycled holder does not keep the previous book's cover.
            Glide.with(activity).clear(holder.coverView);
        }
        ClickDispatcher clickListener = new ClickDispatcher(holder, 10);
        View itemView = holder.itemView;
        itemView.setOnClickListener(clickListener);
    }
}
