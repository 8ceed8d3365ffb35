/*
 * Holds one search history row. It keeps the title TextView for binding, and when created it gives
 * the delete button a listener built from the adapter's search activity and this holder.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.caldenor.prisaria.ClickActionListener;
import com.caldenor.library.R;

import kotlin.jvm.internal.Intrinsics;

public final class SearchHistoryViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final TextView titleView;

    public SearchHistoryViewHolder(SearchHistoryAdapter adapter, View view) {
        super(view);
        View titleView = view.findViewById(R.id.vTitle);
        Intrinsics.checkNotNullExpressionValue(titleView, "view.findViewById(R.id.vTitle)");
        // The view is checked for null before the cast, so a layout without vTitle fails here at
        // creation.
        this.titleView = (TextView) titleView;
        View deleteView = view.findViewById(R.id.vDelete);
        EpubReaderSearchActivity activity = adapter.activity;
        ((ImageButton) deleteView).setOnClickListener(new ClickActionListener(4, activity, this));
        Intrinsics.checkNotNullExpressionValue(deleteView, "view.findViewById<ImageB\u2026          }\n            }");
        ImageButton button = (ImageButton) deleteView;
    }
}
