/*
 * Holds the views of one book row: the constructor looks up each child by id, casts it to its
 * widget type, hides the large download status block and makes the whole row clickable; the
 * adapter later stores the bound book in the book field.
 */
package com.caldenor.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.prisaria.ViewClickListener;
import com.caldenor.library.R;
import com.caldenor.network.beans.sub.ElementDetail;

public final class BookViewHolder extends RecyclerView.ViewHolder {
    public final FinishBookRatingDialogActivity activity;
    /**
     * Null until the adapter binds a position and reassigned on every rebind, so it names the book
     * the row currently shows.
     */
    public ElementDetail book;
    public final ImageView bigDownloadStatusImageView;
    public final ConstraintLayout bigDownloadStatusLayout;
    public final ImageView coverView;
    public final ProgressWheel downloadProgressWheel;
    public final ImageView downloadView;
    public final ProgressBar progressBar;
    public final TextView progressTextView;
    public final TextView titleView;

    public BookViewHolder(FinishBookRatingDialogActivity finishBookRatingDialogActivity, View view) {
        super(view);
        this.activity = finishBookRatingDialogActivity;
        // Each cast assumes the layout declares that id with that widget type; a mismatch throws
        // ClassCastException here, when the row is created.
        View findViewById = view.findViewById(R.id.vTitle);
        this.titleView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.vCover);
        this.coverView = (ImageView) findViewById2;
        View findViewById3 = view.findViewById(R.id.vProgress);
        this.progressBar = (ProgressBar) findViewById3;
        View findViewById4 = view.findViewById(R.id.vDownload);
        this.downloadView = (ImageView) findViewById4;
        View findViewById5 = view.findViewById(R.id.vDownloadProgress);
        this.downloadProgressWheel = (ProgressWheel) findViewById5;
        View findViewById6 = view.findViewById(R.id.vProgressText);
        this.progressTextView = (TextView) findViewById6;
        View findViewById7 = view.findViewById(R.id.bigDownloadStatusConstraintLayout);
        ((ConstraintLayout) findViewById7).setVisibility(View.GONE);
        this.bigDownloadStatusLayout = (ConstraintLayout) findViewById7;
        this.bigDownloadStatusImageView = (ImageView) view.findViewById(R.id.bigDownloadStatusImageView);
        view.setOnClickListener(new ViewClickListener(this, 9));
    }
}
