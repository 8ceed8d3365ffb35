/*
 * Feeds the comic preview strip's RecyclerView. The item count comes from the controller, which
 * folds pages.size() into display positions for the current type. Each bind clears the thumbnail,
 * attaches a ClickHandler of kind 1 for that position, and starts a PreviewTask that draws into
 * the holder's image view.
 */
package app.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.caldenor.prisaria.R;
import com.caldenor.quadero.QuadeRoPreviewActivity;
import com.caldenor.quadero.view.QuadeRoPreviewImageView;

import java.util.ArrayList;

import app.base.contracts.PagePreviewController;
import app.media.ClickHandler;
import paging.PageType;

/**
 * The preview strip of a comic or picture book: one thumbnail per displayed position (a single page
 * or a spread, as type lays them out), drawn off the main thread by PreviewTask. A tap opens that
 * position in the reader.
 */
public final class PageAdapter extends RecyclerView.Adapter {
    /**
     * Not final, and getItemCount reads it on every call, so setting a new type changes the count
     * the next time the list asks.
     */
    public PageType type;
    public final PagePreviewController controller;
    public final QuadeRoPreviewActivity activity;
    public final ArrayList pages;
    public final String bookId;

    public PageAdapter(PageType type, PagePreviewController controller, QuadeRoPreviewActivity activity, ArrayList pages, String bookId) {
        this.type = type;
        this.controller = controller;
        this.activity = activity;
        this.pages = pages;
        this.bookId = bookId;
    }

    @Override
    public int getItemCount() {
        return controller.countDisplayPages(pages.size(), type);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is built in code rather than inflated. MATCH_PARENT height with WRAP_CONTENT
        // width, together with adjustViewBounds, sizes each thumbnail to the strip's height while
        // keeping its aspect ratio.
        QuadeRoPreviewImageView imageView = new QuadeRoPreviewImageView(parent.getContext());
        imageView.setId(R.id.jpgview);
        imageView.setAdjustViewBounds(true);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        PreviewViewHolder holder = new PreviewViewHolder(imageView);
        holder.imageView = imageView;
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PreviewViewHolder holder = (PreviewViewHolder) viewHolder;
        // Holders are recycled, so the old bitmap is cleared first; otherwise the previous
        // position's image stays visible until the new PreviewTask finishes.
        holder.imageView.setImageBitmap(null);
        holder.itemView.setOnClickListener(new ClickHandler(this, position, 1));
        // The task gets the current display total along with the position, read fresh for the
        // current type.
        new PreviewTask(this, activity, position, getItemCount(), holder.imageView).execute();
    }
}
