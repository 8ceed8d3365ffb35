/*
 * RecyclerView adapter that shows the tracks array held by a TrackFragment, one row per entry,
 * reading the array from the fragment on every call. onCreateViewHolder inflates track_list_item
 * and caches its views in a TrackViewHolder. onBindViewHolder fills them from the track at that
 * position, marks new books, formats the publish date, sets the tracked label and icon, and
 * attaches TrackItemClickListeners to views tagged with the position as a string.
 */
package app.bookcase3;

import android.view.ViewGroup;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.BookListRepository;
import app.text.StringFormatter;
import app.log.DebugUtils;
import app.util5.AppUtils;
import com.caldenor.prisaria.MainApp;
import com.caldenor.library.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TrackListAdapter
extends RecyclerView.Adapter {
    public final TrackFragment fragment;

    public TrackListAdapter(TrackFragment trackFragment) {
        this.fragment = trackFragment;
    }

    @Override
    public final int getItemCount() {
        // A null tracks array counts as an empty list, so no binding happens before the fragment
        // fills it.
        return this.fragment.tracks != null ? this.fragment.tracks.length : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TrackViewHolder trackViewHolder = (TrackViewHolder)viewHolder;
        TrackFragment trackFragment = this.fragment;
        String title = trackFragment.tracks[position].getTitle();
        String publishDate = trackFragment.tracks[position].getPublishDate();
        DebugUtils.ensureReady();
        String productId = trackFragment.tracks[position].getProductId();
        MainApp app = MainApp.instance;
        new BookListRepository(com.facebook.login.ProxySettings.getDomain(app)).getNewBookIds(app);
        // A product counts as new when its id is in the new-book ids or, failing that, in the
        // retail new-book ids. Each list is read from a BookListRepository built for the app's
        // domain.
        boolean isNewBook = new BookListRepository(com.facebook.login.ProxySettings.getDomain(app)).getNewBookIds(app).contains(productId);
        if (!isNewBook) {
            new BookListRepository(com.facebook.login.ProxySettings.getDomain(app)).getRetailNewBookIds(app);
            isNewBook = new BookListRepository(com.facebook.login.ProxySettings.getDomain(app)).getRetailNewBookIds(app).contains(productId);
        }
        // the badge is shown only for new books the user has not opened yet
        if (!isNewBook || MainApp.instance.itemList.contains(productId)) {
            trackViewHolder.newBookBadge.setVisibility(View.GONE);
        } else {
            trackViewHolder.newBookBadge.setVisibility(View.VISIBLE);
        }
        AppUtils.loadImageUrl(trackViewHolder.itemView.getContext(), trackFragment.tracks[position].getCoverImageUrl(), trackViewHolder.coverImage);
        String publisher = trackFragment.tracks[position].getPublisher();
        trackViewHolder.bookstoreName.setText(publisher);
        trackViewHolder.titleText.setText(title);
        // A missing publish date shows the txtBookSaleDate_null text and clears the title set just
        // above, so the order of these two setText calls matters.
        if (publishDate == null) {
            trackViewHolder.publishDateText.setText(trackFragment.getString(R.string.txtBookSaleDate_null));
            trackViewHolder.titleText.setText("");
        } else {
            // The date is a decimal string of epoch milliseconds, formatted as yyyy/MM/dd in the
            // default time zone; a non-numeric value makes Long.parseLong throw.
            Date date = new Date(Long.parseLong(publishDate));
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
            trackViewHolder.publishDateText.setText(simpleDateFormat.format(date));
        }
        // The position is stored as a string tag on both the track area and the row root, e.g. "3"
        // for position 3. The two listeners differ only by their mode argument, 0 here and 1 for
        // the root.
        trackViewHolder.trackLayout.setTag(StringFormatter.concat(position, ""));
        trackViewHolder.trackLayout.setOnClickListener(new TrackItemClickListener(this, 0));
        if (trackFragment.tracks[position].isTracked()) {
            trackViewHolder.trackLabel.setText(R.string.Tracked);
            trackViewHolder.trackIcon.setImageResource(com.caldenor.prisaria.R.drawable.icon_follow_bookstore);
        } else {
            trackViewHolder.trackLabel.setText(R.string.follow);
            trackViewHolder.trackIcon.setImageResource(com.caldenor.prisaria.R.drawable.icon_unfollow_bookstore);
        }
        // The center divider shows only on extra-large screens and only at even positions: 0 and 2
        // show it, 1 and 3 hide it.
        if (!MainApp.instance.isXLargeScreen || position % 2 != 0) {
            trackViewHolder.centerLine.setVisibility(View.GONE);
        } else {
            trackViewHolder.centerLine.setVisibility(View.VISIBLE);
        }
        trackViewHolder.rootView.setTag(StringFormatter.concat(position, ""));
        trackViewHolder.rootView.setOnClickListener(new TrackItemClickListener(this, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // With a null parent, the layout params declared on the root of track_list_item are not
        // applied against the RecyclerView.
        TrackViewHolder trackViewHolder = new TrackViewHolder(android.view.LayoutInflater.from(viewGroup.getContext()).inflate(com.caldenor.prisaria.R.layout.track_list_item, null, false));
        // rootView is the holder's itemView, and every other field is looked up from it once here,
        // so binding does no view lookups.
        trackViewHolder.rootView = trackViewHolder.itemView;
        trackViewHolder.coverImage = trackViewHolder.rootView.findViewById(com.caldenor.prisaria.R.id.imgIcon);
        trackViewHolder.bookstoreName = trackViewHolder.rootView.findViewById(com.caldenor.prisaria.R.id.txtBookstoreName);
        trackViewHolder.titleText = trackViewHolder.rootView.findViewById(com.caldenor.prisaria.R.id.txtNewBookTitle);
        trackViewHolder.publishDateText = trackViewHolder.rootView.findViewById(com.caldenor.prisaria.R.id.txtNewBookPublishDate);
        trackViewHolder.trackLayout = trackViewHolder.rootView.findViewById(com.caldenor.prisaria.R.id.rlTrack);
        trackViewHolder.trackIcon = trackViewHolder.rootView.findViewById(com.caldenor.prisaria.R.id.imgTrack);
        trackViewHolder.trackLabel = trackViewHolder.rootView.findViewById(com.caldenor.prisaria.R.id.txtTrack);
        trackViewHolder.centerLine = trackViewHolder.rootView.findViewById(com.caldenor.prisaria.R.id.viewCenterLine);
        trackViewHolder.newBookBadge = trackViewHolder.rootView.findViewById(com.caldenor.prisaria.R.id.imgNewBook);
        return trackViewHolder;
    }
}
