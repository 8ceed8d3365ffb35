/*
 * Binds a list of album entries into a RecyclerView, one card per entry with a cover image, a
 * title, a time line and a percentage progress bar. onCreateViewHolder inflates the card layout
 * and stores its four child views in a ProgressViewHolder. onBindViewHolder reads the entry at the
 * position and fills those views through updateTimeText and Glide. It then attaches a click
 * listener that carries the activity, the position and the entry. Every position reports the same
 * view type, so all cards share one layout. The constructor keeps the caller's list reference, so
 * getItemCount reflects later changes the caller makes to that list.
 */
package app.bookcase3;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.account2.BookcaseSync;
import app.support.TextHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.caldenor.prisaria.R;
import com.caldenor.prisaria.fragment.bookcase.MediaRackAlbumActivity;
import com.caldenor.view.DispatchClickListener;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public final class AlbumItemAdapter extends RecyclerView.Adapter {
    public final MediaRackAlbumActivity activity;
    /**
     * Fixed at 1 in the constructor and returned for every position; onCreateViewHolder does not
     * look at the type.
     */
    public final int viewType;
    /**
     * Raw list; onBindViewHolder casts each element to AlbumItemInfo, so any other element type
     * fails with ClassCastException at bind time.
     */
    public final ArrayList albumItems;

    public AlbumItemAdapter(MediaRackAlbumActivity activity, ArrayList albumItems) {
        super();
        this.activity = activity;
        new ArrayList<>();
        this.viewType = 1;
        this.albumItems = albumItems;
    }

    @Override
    public final int getItemCount() {
        return this.albumItems.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return this.viewType;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ProgressViewHolder) {
            // An empty list or a position past the end binds nothing, so the recycled card keeps
            // whatever it showed before.
            if (!albumItems.isEmpty() && position < albumItems.size()) {
                AlbumItemInfo albumItem = (AlbumItemInfo) this.albumItems.get(position);
                ProgressViewHolder progressViewHolder = (ProgressViewHolder) viewHolder;
                progressViewHolder.titleText.setText(albumItem.title);
                updateTimeText(progressViewHolder, albumItem);
                if (BookcaseSync.instance == null) BookcaseSync.instance = new BookcaseSync();
                long progressTime = albumItem.progressTime;
                long totalTime = albumItem.totalPlayTime;
                // Percent is computed in float and truncated: progressTime 30 of totalPlayTime 120
                // gives 0.25 * 100 = 25, and 119 of 120 gives 99. A zero total yields 0 instead of
                // dividing by zero.
                int progress = (int)((totalTime == 0L ? 0.0F : (float)progressTime / (float)totalTime) * (float)100);
                progressViewHolder.progressBar.setProgress(progress);
                // The cover address is built from the entry's image and id, then handed to Glide,
                // which shows the placeholder drawable until it loads.
                String cachedCoverPath = TextHelper.getCoverUrl(albumItem.albumImage, albumItem.albumMid);
                View viewHolderView = viewHolder.itemView;
                Context context = viewHolderView.getContext();
                context.getSharedPreferences("SP_PUBU_SHOW", Context.MODE_PRIVATE);
                ((RequestBuilder) ((RequestBuilder) Glide.with(this.activity.context)
                        .load(cachedCoverPath)
                        .centerCrop())
                        .placeholder(R.drawable.default_pubushow_cover)).into(progressViewHolder.coverImage);
                // The listener captures the position at bind time; if the list shifts without a
                // rebind, it still reports the old index.
                viewHolderView.setOnClickListener(new DispatchClickListener(activity, position, albumItem, this, 3));
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches item views itself.
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.media_album_item, viewGroup, false);
        // The holder's view fields are filled here after construction, so a holder created any
        // other way starts with them unset.
        ProgressViewHolder albumViewHolder = new ProgressViewHolder(view);
        View child = view.findViewById(R.id.iv_album_ing);
        albumViewHolder.coverImage = (ImageView)child;
        child = view.findViewById(R.id.tv_album_item_title);
        albumViewHolder.titleText = (TextView)child;
        child = view.findViewById(R.id.tv_playtime);
        albumViewHolder.subtitleText = (TextView)child;
        child = view.findViewById(R.id.pbReadingProgress);
        albumViewHolder.progressBar = (ProgressBar)child;
        return albumViewHolder;
    }

    /**
     * Picks one of two display modes by whether totalTime is null. When it is null, the subtitle
     * shows the formatted totalPlayTime in the plain title colour. Otherwise the subtitle shows
     * the formatted currentTime, then " / ", then totalTime as it stands, and the title gets a
     * highlight colour.
     */
    public final void updateTimeText(ProgressViewHolder viewHolder, AlbumItemInfo albumItem) {
        StringBuilder mFormatBuilder = new StringBuilder();
        // A fresh builder and Formatter for the default locale on every call, so no formatting
        // state carries over between cards.
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        if (albumItem.totalTime == null) {
            viewHolder.titleText.setTextColor(Color.parseColor("#000000"));
            long totalPlayTime = albumItem.totalPlayTime;
            viewHolder.subtitleText.setText(MediaRackAlbumActivity.formatTime(mFormatBuilder, mFormatter, totalPlayTime));
        } else {
            viewHolder.titleText.setTextColor(Color.parseColor("#ff8800"));
            long currentTime = albumItem.currentTime;
            String timeText = MediaRackAlbumActivity.formatTime(mFormatBuilder, mFormatter, currentTime) + " / " + albumItem.totalTime;
            viewHolder.subtitleText.setText(timeText);
        }

    }
}
