/*
 * RecyclerView adapter over ReserveListActivity.reserves, a list that mixes date header rows and
 * book rows. getItemViewType marks an entry titled SECTION_DATE as type 0, and onCreateViewHolder
 * inflates a section layout or a book tile to match. onBindViewHolder fills the holder it receives
 * by checking its class. Each book row is tagged with its position and gets a ReserveCancelClick
 * bound to this adapter.
 */
package com.caldenor.prisaria;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bookshop.CoverImageBinder;

import com.caldenor.network.beans.sub.ElementDetail;

import java.util.ArrayList;

/**
 * Binds the reserved items of ReserveListActivity to the list, with date section headers.
 */
public final class ReserveListAdapter extends RecyclerView.Adapter {
    public final ReserveListActivity activity;

    public ReserveListAdapter(ReserveListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        // A null or empty list reports zero items, so no rows are bound.
        ReserveListActivity activity = this.activity;
        ArrayList reserves = activity.reserves;
        if (reserves != null && reserves.size() > 0) {
            return activity.reserves.size();
        }
        return 0;
    }

    @Override
    public final int getItemViewType(int position) {
        // Header rows are ElementDetail entries whose title is the marker SECTION_DATE; a null
        // title here would throw.
        return ((ElementDetail) this.activity.reserves.get(position)).getTitle().equals("SECTION_DATE") ? 0 : 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReserveListActivity activity = this.activity;
        // Header rows show the reservation date of their own entry after a fixed label.
        if (holder instanceof SingleTextViewHolder) {
            ((SingleTextViewHolder) holder).textView.setText("預約時間：" + ((ElementDetail) activity.reserves.get(position)).getReservation().getReservationDate());
        } else {
            final BookItemViewHolder2 bookItemViewHolder = (BookItemViewHolder2) holder;
            // Recycled holders keep the previous row's image, text and visibility, so all of them
            // are reset before binding.
            bookItemViewHolder.coverImage.setVisibility(View.VISIBLE);
            bookItemViewHolder.badgeImage.setVisibility(View.VISIBLE);
            bookItemViewHolder.titleText.setVisibility(View.VISIBLE);
            bookItemViewHolder.itemLayout.setVisibility(View.VISIBLE);
            bookItemViewHolder.coverImage.setImageBitmap(null);
            bookItemViewHolder.titleText.setText("");
            // Tile width and height come from MainApp, so every cover matches the base tile size
            // whatever its image.
            ElementDetail detail = (ElementDetail) activity.reserves.get(position);
            (bookItemViewHolder.coverImage.getLayoutParams()).width = MainApp.instance.baseTileWidth;
            (bookItemViewHolder.itemLayout.getLayoutParams()).width = MainApp.instance.baseTileWidth;
            (bookItemViewHolder.coverImage.getLayoutParams()).height = MainApp.instance.baseTileHeight;
            // A null entry keeps the cleared, visible tile and gets no new click listener.
            if (detail != null) {
                String coverUrl = detail.getCoverImageUrl();
                CoverImageBinder.loadCover(activity.context, bookItemViewHolder.coverImage, coverUrl, detail.getType());
                // The badge shows when the file type contains epub in any case, for example EPUB
                // or application/epub+zip; a missing file type hides it.
                boolean isEpub = false;
                if (detail.getFileType() != null) {
                    isEpub = detail.getFileType().toLowerCase().contains("epub");
                }
                if (isEpub) {
                    bookItemViewHolder.badgeImage.setVisibility(View.VISIBLE);
                } else {
                    bookItemViewHolder.badgeImage.setVisibility(View.GONE);
                }
                String actionText = detail.getTitle();
                bookItemViewHolder.titleText.setText(actionText);
                String authorText = activity.getString(R.string.LibraryBookInfo);
                bookItemViewHolder.subtitleText.setText(authorText);
                bookItemViewHolder.coverImage.setBackgroundColor(Color.TRANSPARENT);
                // The position is stored as a string tag, for example "5" for position 5, next to
                // a click listener that receives this adapter.
                bookItemViewHolder.itemLayout.setTag("" + position);
                bookItemViewHolder.itemLayout.setOnClickListener(new ReserveCancelClick(this));
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 builds a section header with only its title view; any other type builds a book
        // tile and assigns its views by id.
        if (viewType == 0) {
            View sectionView = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.main_section, parent, false);
            SingleTextViewHolder sectionHolder = new SingleTextViewHolder(sectionView);
            sectionHolder.textView = (TextView) sectionView.findViewById(R.id.txtSectionTitle);
            return sectionHolder;
        }
        View bookView = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.ez_book, parent, false);
        final BookItemViewHolder2 bookViewHolder = new BookItemViewHolder2(bookView);
        bookViewHolder.itemLayout = (RelativeLayout) bookView.findViewById(R.id.rlBookZone);
        bookViewHolder.coverImage = (ImageView) bookView.findViewById(R.id.imgBook);
        bookViewHolder.badgeImage = (ImageView) bookView.findViewById(R.id.imgEpub);
        TextView rankingBadge = (TextView) bookView.findViewById(R.id.txtRanking);
        bookViewHolder.titleText = (TextView) bookView.findViewById(R.id.txtBookTitle);
        bookViewHolder.subtitleText = (TextView) bookView.findViewById(R.id.txtBookAction);
        return bookViewHolder;
    }
}
