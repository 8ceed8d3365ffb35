package app.bookshop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.caldenor.network.beans.sub.QueryResultDetail;

import app.bookcase.TaggedDispatcher;
import app.tooltip.ClickDispatcher;

/**
 * The related-media row of a media detail page: each item shows its title and cover, and a tap
 * opens that item's own detail page from the host (ClickDispatcher 11).
 */
public final class RelatedMediaAdapter extends RecyclerView.Adapter {
    public Context context;
    public QueryResultDetail[] items;
    public TaggedDispatcher listener;

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RelatedBookViewHolder(LayoutInflater.from(context).inflate(com.caldenor.prisaria.R.layout.book_detail_related_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        QueryResultDetail detail = items[position];
        RelatedBookViewHolder holder = (RelatedBookViewHolder) viewHolder;
        holder.bookDetail = detail;
        holder.titleView.setText(detail.getTitle());
        if (detail.getCoverImageUrl() != null) {
            Glide.with(context).load(detail.getCoverImageUrl()).into(holder.coverView);
        } else {
            Glide.with(context).clear(holder.coverView);
            holder.coverView.setImageDrawable(null);
        }
        // ClickDispatcher 11 opens the item through the host (TaggedDispatcher 4), with its list type and channel.
        ChapterContentCache row = new ChapterContentCache();
        row.bookDetail = detail;
        row.listener = listener;
        holder.itemView.setOnClickListener(new ClickDispatcher(row, 11));
    }
}
