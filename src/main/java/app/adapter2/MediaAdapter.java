/*
 * Lists media items as cover-and-title cells in a RecyclerView, where items holds MediaShowInfo
 * values. Tapping a cover sends the item and its position to listener through an ItemClickListener
 * of type 0. Covers load with Glide from a URL built by TextHelper from the image URL and id, and
 * the default cover shows while loading and on failure.
 */
package app.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.pubushow.R;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;
import app.player.MediaShowInfo;
import app.support.TextHelper;

public final class MediaAdapter extends RecyclerView.Adapter {

    public ArrayList items;

    /**
     * Read at click time, so replacing or nulling it affects rows that are already bound. A null
     * value makes clicks do nothing.
     */
    public Function2 listener;

    public MediaAdapter(android.content.Context context, ArrayList items, Function2 listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_info_item, parent, false);
        var holder = new MediaViewHolder(itemView);
        holder.coverView = itemView.findViewById(R.id.media_cover);
        holder.titleView = itemView.findViewById(R.id.tv_media_title);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        var viewHolder = (MediaViewHolder) holder;
        var data = (MediaShowInfo) items.get(position);
        viewHolder.titleView.setText(data.title);
        var clickListener = new ItemClickListener(this, data, position, 0);
        // Only the cover is clickable, not the whole cell.
        viewHolder.coverView.setOnClickListener(clickListener);
        viewHolder.coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        var coverUrl = TextHelper.getCoverUrl(data.imageUrl, data.id);
        // Glide clears any earlier request on the same view, so a recycled cell does not receive a
        // stale cover.
        Glide.with(viewHolder.itemView.getContext())
                .load(coverUrl)
                .error(R.drawable.default_pubushow_cover)
                .placeholder(R.drawable.default_pubushow_cover)
                .fitCenter().into(viewHolder.coverView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is one view type, so every holder is a MediaViewHolder, which the cast in
        // onBindViewHolder relies on.
        return 0;
    }

}
