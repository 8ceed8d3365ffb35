/*
 * RecyclerView adapter that shows a list of search history strings, one row each. Rows are
 * inflated from search_history_item and wrapped in SearchHistoryViewHolder. Binding sets the row's
 * text and a click listener that carries that text, while each holder sets its delete button's
 * listener once, in its constructor.
 */
package com.caldenor.epubreader.epubReaderMVP;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.prisaria.ClickActionListener;
import com.caldenor.library.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SearchHistoryAdapter extends RecyclerView.Adapter {
    public final EpubReaderSearchActivity activity;
    /**
     * A raw List whose entries are read as Strings in onBindViewHolder. Its size is the item
     * count, so an empty list shows no rows.
     */
    public final List items;
    public final SearchToolbarCallback listener;

    public SearchHistoryAdapter(EpubReaderSearchActivity activity, List items, SearchToolbarCallback listener) {
        super();
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        SearchHistoryViewHolder viewHolder = (SearchHistoryViewHolder) holder;
        String text = (String) items.get(position);
        viewHolder.titleView.setText(text);
        // A new listener is made on every bind so that it carries the text of the row shown now,
        // because holders are reused for other positions.
        ClickActionListener clickListener = new ClickActionListener(3, this, text);
        viewHolder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_history_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new SearchHistoryViewHolder(this, view);
    }
}
