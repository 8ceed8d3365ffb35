/*
 * Shows a list of books in a RecyclerView for the rating dialog activity: each row is inflated
 * from item_nextbook, wrapped in a BookViewHolder tied to the activity, and filled from the
 * ElementDetail at that position with cover, title, reading progress and a download icon.
 */
package com.caldenor.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.download2.FileType;
import reader.shared.ReaderUtils;

import com.caldenor.library.R;
import com.caldenor.network.beans.sub.ElementDetail;

import java.util.List;

public final class BookListAdapter extends RecyclerView.Adapter {
    public final FinishBookRatingDialogActivity activity;
    /**
     * Held as given, not copied; every element is cast to ElementDetail when bound, so an element
     * of any other type fails with ClassCastException.
     */
    public final List books;

    public BookListAdapter(FinishBookRatingDialogActivity finishBookRatingDialogActivity, List list) {
        this.activity = finishBookRatingDialogActivity;
        this.books = list;
    }

    @Override
    public final int getItemCount() {
        return this.books.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_nextbook, viewGroup, false);
        return new BookViewHolder(this.activity, inflate);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BookViewHolder bookViewHolder = (BookViewHolder) viewHolder;
        ElementDetail e = (ElementDetail) this.books.get(i);
        bookViewHolder.book = e;
        FinishBookRatingDialogActivity activity = bookViewHolder.activity;
        com.bumptech.glide.Glide.with(activity).load(e.getLargeCoverImageUrl()).into(bookViewHolder.coverView);
        bookViewHolder.titleView.setText(e.getTitle());
        // Reading progress is a fraction scaled to percent and truncated to an int, e.g. 0.5 gives
        // 50.
        bookViewHolder.progressBar.setProgress((int) (e.getReadingProgress() * ((float) 100)));
        if (ReaderUtils.getDownloadType(e) == FileType.NEVER_DOWNLOAD) {
            bookViewHolder.downloadView.setVisibility(View.VISIBLE);
        } else {
            bookViewHolder.downloadView.setVisibility(View.GONE);
        }
        // Both are hidden on every bind so a recycled row never keeps a spinner or text from an
        // earlier item.
        bookViewHolder.downloadProgressWheel.setVisibility(View.GONE);
        bookViewHolder.progressTextView.setVisibility(View.GONE);
    }
}
