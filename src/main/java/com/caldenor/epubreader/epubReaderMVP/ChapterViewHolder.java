/*
 * Row holder for a RecyclerView list; the constructor only stores the row view, so chapterTitle
 * and pageNumber stay null until assigned elsewhere.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ChapterViewHolder extends RecyclerView.ViewHolder {
    public TextView chapterTitle;
    public TextView pageNumber;

    public ChapterViewHolder(View itemView) {
        super(itemView);
    }
}
