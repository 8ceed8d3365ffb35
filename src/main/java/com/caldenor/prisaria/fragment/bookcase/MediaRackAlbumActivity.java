/*
 * Shows one album's media items in a vertical RecyclerView and keeps each item's playback progress
 * in step with broadcasts from the player. onCreate reads the launch intent and finishes at once
 * when there is no ElementDetail. Otherwise it sets up the list and its side padding, runs an
 * AlbumLoader with a LoadingView on a background executor, and registers playbackReceiver for the
 * "PlayerPlayTime" and "PIPClose" actions. The receiver and the list share mediaItems and
 * currentIndex. Progress is written into the AlbumItemInfo at the matching position, then the
 * adapter refreshes one row, or all rows when the playing item changes. showUnconnectView swaps a
 * loading view for a retry view, and onDestroy unregisters the receiver.
 */
package com.caldenor.prisaria.fragment.bookcase;

import android.content.BroadcastReceiver;
import android.graphics.Color;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.AppUtils;
import kotlin.jvm.internal.Intrinsics;
import app.bookcase.model.DatabaseRow;
import app.bookcase3.AlbumItemAdapter;
import app.bookcase3.AlbumItemInfo;
import app.bookcase3.AlbumLoader;
import app.bookcase3.ProgressViewHolder;
import com.caldenor.base.BaseGlobalToolBar;
import com.caldenor.prisaria.R;
import com.caldenor.prisaria.base.BasePubuActivity;
import com.caldenor.prisaria.ClickDispatcher;
import com.caldenor.network.beans.sub.ElementDetail;
import com.caldenor.view.LoadingView;
import com.caldenor.view.UnconnectView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.concurrent.Executors;

import compat.ReceiverCompat;

import database.LocalDatabase;

public final class MediaRackAlbumActivity extends BasePubuActivity {
    public static final int DEFAULT_TYPE;
    /**
     * Bound in onCreate to R.id.rv_media_items; the receiver and updateListPadding throw an
     * uninitialized-property exception if they reach it before that.
     */
    public RecyclerView mediaList;
    public BaseGlobalToolBar titleBar;
    /**
     * Holds full-screen overlays; showUnconnectView removes the loading view from it and adds the
     * retry view.
     */
    public ViewGroup inflateContainer;
    public com.caldenor.prisaria.fragment.bookcase.MediaRackAlbumActivity self;
    public ElementDetail detail;
    public DatabaseRow mediaRecord;
    /**
     * AlbumItemInfo elements in adapter order; the receiver finds items by mid and writes progress
     * into them. Every access checks for null, so broadcasts that arrive before it is filled are
     * dropped.
     */
    public ArrayList mediaItems;
    /**
     * Position of the item that currently carries playback progress; it starts at 0 and moves to
     * the matching position when a broadcast names a different item.
     */
    public int currentIndex;
    /**
     * Taken from the intent's "bookListType" extra, and stays 0 when that extra is absent.
     */
    public int bookListType;
    /**
     * Starts as "0" and is replaced only when the intent has a "channelId" extra.
     */
    public String channelId;
    /**
     * Registered in onCreate for both actions and unregistered in onDestroy. Without a handler
     * argument, delivery is on the main thread, so it can touch the list directly.
     */
    public final BroadcastReceiver playbackReceiver;

    static {
        DEFAULT_TYPE = 0;
    }

    public MediaRackAlbumActivity() {
        super();
        this.channelId = "0";
        this.playbackReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(final Context context, final Intent intent) {
                // A null intent or any other action falls to the "PIPClose" branch, which does
                // nothing unless its action matches.
                final boolean isPlayTime = "PlayerPlayTime".equals((intent != null) ? intent.getAction() : null);
                final com.caldenor.prisaria.fragment.bookcase.MediaRackAlbumActivity activity = MediaRackAlbumActivity.this;
                if (isPlayTime) {
                    final String stringExtra = intent.getStringExtra("mediaId");
                    final long longExtra = intent.getLongExtra("currentTime", 0L);
                    final String stringExtra2 = intent.getStringExtra("totalTime");
                    final ArrayList mediaItems = activity.mediaItems;
                    // Position of the item whose media id matches the broadcast, or -1
                    int index = -1;
                    // A missing mediaId leaves index at -1, so the broadcast is dropped; when
                    // several items share a mid, only the first one is matched.
                    if (mediaItems != null && stringExtra != null) {
                        for (int size = mediaItems.size(), i = 0; i < size; ++i) {
                            final ArrayList mediaItems2 = activity.mediaItems;
                            Intrinsics.checkNotNull(mediaItems2);
                            if (stringExtra.equals(((AlbumItemInfo) mediaItems2.get(i)).mid)) {
                                index = i;
                                break;
                            }
                        }
                    }
                    if (index == -1) {
                        return;
                    }
                    final ArrayList mediaItems3 = activity.mediaItems;
                    final int size2 = mediaItems3 != null ? mediaItems3.size() : 0;
                    if (size2 <= 0) {
                        return;
                    }
                    final int currentIndex = activity.currentIndex;
                    // The same item is still playing, so only its fields change and only the time
                    // text of its row is redrawn; no rebind happens on each broadcast.
                    if (currentIndex == index) {
                        final ArrayList mediaItems4 = activity.mediaItems;
                        AlbumItemInfo albumItemInfo;
                        if (mediaItems4 != null) {
                            albumItemInfo = (AlbumItemInfo) mediaItems4.get(currentIndex);
                        }
                        else {
                            albumItemInfo = null;
                        }
                        if (albumItemInfo != null) {
                            albumItemInfo.currentTime = longExtra;
                            albumItemInfo.totalTime = stringExtra2;
                            final ArrayList mediaItems5 = activity.mediaItems;
                            if (mediaItems5 != null) {
                                mediaItems5.set(activity.currentIndex, albumItemInfo);
                            }
                            final RecyclerView mediaList = activity.mediaList;
                            if (mediaList == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("rv_media_items");
                                throw null;
                            }
                            // This is null when the row is off screen or not laid out yet. In that
                            // case only the data is updated and no text is touched here.
                            final RecyclerView.ViewHolder viewHolderForAdapterPosition = mediaList.findViewHolderForAdapterPosition(activity.currentIndex);
                            ProgressViewHolder progressViewHolder;
                            if (viewHolderForAdapterPosition instanceof ProgressViewHolder) {
                                progressViewHolder = (ProgressViewHolder)viewHolderForAdapterPosition;
                            }
                            else {
                                progressViewHolder = null;
                            }
                            final RecyclerView mediaList2 = activity.mediaList;
                            if (mediaList2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("rv_media_items");
                                throw null;
                            }
                            final RecyclerView.Adapter adapter = mediaList2.getAdapter();
                            AlbumItemAdapter albumAdapter;
                            if (adapter instanceof AlbumItemAdapter) {
                                albumAdapter = (AlbumItemAdapter)adapter;
                            }
                            else {
                                albumAdapter = null;
                            }
                            if (progressViewHolder == null || albumAdapter == null) {
                                return;
                            }
                            // Redraws only the time text of the visible row, using the updated
                            // AlbumItemInfo.
                            albumAdapter.updateTimeText(progressViewHolder, albumItemInfo);
                        }
                    }
                    else {
                        // Playback moved to another item. The old item's progress is cleared, the
                        // new one gets the broadcast values, all rows rebind, and the new item
                        // becomes current and is scrolled into view. Example: with currentIndex 0,
                        // a broadcast for the item at 3 resets item 0 to 0 and null, fills item 3,
                        // and leaves currentIndex at 3.
                        final ArrayList mediaItems6 = activity.mediaItems;
                        AlbumItemInfo value;
                        if (mediaItems6 != null) {
                            value = (AlbumItemInfo) mediaItems6.get(currentIndex);
                        }
                        else {
                            value = null;
                        }
                        if (value != null) {
                            value.currentTime = 0L;
                            value.totalTime = null;
                            final ArrayList mediaItems7 = activity.mediaItems;
                            if (mediaItems7 != null) {
                                mediaItems7.set(activity.currentIndex, value);
                            }
                        }
                        final ArrayList mediaItems8 = activity.mediaItems;
                        AlbumItemInfo playingItem;
                        if (mediaItems8 != null) {
                            playingItem = (AlbumItemInfo) mediaItems8.get(index);
                        }
                        else {
                            playingItem = null;
                        }
                        if (playingItem != null) {
                            playingItem.currentTime = longExtra;
                            playingItem.totalTime = stringExtra2;
                            final ArrayList mediaItems9 = activity.mediaItems;
                            if (mediaItems9 != null) {
                                mediaItems9.set(index, playingItem);
                            }
                        }
                        final RecyclerView mediaList3 = activity.mediaList;
                        if (mediaList3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("rv_media_items");
                            throw null;
                        }
                        final RecyclerView.Adapter adapter2 = mediaList3.getAdapter();
                        if (adapter2 != null) {
                            // Two rows changed, the old one and the new one, so the whole list is
                            // refreshed.
                            adapter2.notifyDataSetChanged();
                        }
                        // Changed only after the reset above, because the reset still needed the
                        // old position.
                        activity.currentIndex = index;
                        final RecyclerView mediaList4 = activity.mediaList;
                        if (mediaList4 != null) {
                            mediaList4.smoothScrollToPosition(index);
                        }
                        else {
                            Intrinsics.throwUninitializedPropertyAccessException("rv_media_items");
                            throw null;
                        }
                    }
                }
                else {
                    // On "PIPClose", the current item's progress is cleared and only that row is
                    // rebound; currentIndex keeps its value.
                    if ("PIPClose".equals((intent != null) ? intent.getAction() : null)) {
                        final ArrayList mediaItems10 = activity.mediaItems;
                        AlbumItemInfo value2;
                        if (mediaItems10 != null) {
                            value2 = (AlbumItemInfo) mediaItems10.get(activity.currentIndex);
                        }
                        else {
                            value2 = null;
                        }
                        if (value2 == null) {
                            return;
                        }
                        value2.currentTime = 0L;
                        value2.totalTime = null;
                        final ArrayList mediaItems11 = activity.mediaItems;
                        if (mediaItems11 != null) {
                            mediaItems11.set(activity.currentIndex, value2);
                        }
                        final RecyclerView mediaList5 = activity.mediaList;
                        if (mediaList5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("rv_media_items");
                            throw null;
                        }
                        final RecyclerView.Adapter adapter3 = mediaList5.getAdapter();
                        if (adapter3 != null) {
                            adapter3.notifyItemChanged(activity.currentIndex);
                        }
                    }
                }
            }
        };
    }

    /**
     * Formats a duration in milliseconds as mm:ss, or as h:mm:ss once it reaches an hour, rounded
     * to the nearest second. Example: 3,725,400 ms plus 500 is 3,725,900, which is 3,725 s, or 1 h
     * 2 min 5 s, giving "1:02:05". 59,600 ms rounds to 60 s and gives "01:00".
     */
    public static String formatTime(final StringBuilder sb, final Formatter formatter, final long millis) {
        final long rounded;
        final long seconds = ((rounded = (millis + 500L)) / 1000L % 60L);
        final long minutes = rounded / 1000L / 60L % 60L;
        final long hours = rounded / 1000L / 3600L;
        // Formatter.toString returns the whole content of its destination, so the builder is
        // emptied first. This keeps earlier results out only when the formatter was built over sb.
        sb.setLength(0);
        String s;
        if (hours > 0L) {
            s = formatter.format("%d:%02d:%02d", new Object[] { hours, minutes, seconds }).toString();
            Intrinsics.checkNotNullExpressionValue(s, "formatter.format(\"%d:%02\u2026utes, seconds).toString()");
        }
        else {
            s = formatter.format("%02d:%02d", new Object[] { minutes, seconds }).toString();
            Intrinsics.checkNotNullExpressionValue(s, "formatter.format(\"%02d:%\u2026utes, seconds).toString()");
        }
        return s;
    }

    /**
     * Sets side padding on large screens only: 16 dp on each side when AppUtils.getOrientation
     * returns 1, and 96 dp otherwise, with top and bottom set to 0. Other screens keep their
     * existing padding. Runs from onCreate and again on each configuration change.
     */
    public final void updateListPadding() {
        if (!AppUtils.isLargeScreen((Context)this)) {
            return;
        }
        if (AppUtils.getOrientation((Context)this) == 1) {
            final RecyclerView mediaList = this.mediaList;
            if (mediaList != null) {
                mediaList.setPadding((int)AppUtils.dpToPx((Context)this, 16.0f), 0, (int)AppUtils.dpToPx((Context)this, 16.0f), 0);
            }
            else {
                Intrinsics.throwUninitializedPropertyAccessException("rv_media_items");
                throw null;
            }
        }
        else {
            final RecyclerView mediaList2 = this.mediaList;
            if (mediaList2 != null) {
                mediaList2.setPadding((int)AppUtils.dpToPx((Context)this, 96.0f), 0, (int)AppUtils.dpToPx((Context)this, 96.0f), 0);
            }
            else {
                Intrinsics.throwUninitializedPropertyAccessException("rv_media_items");
                throw null;
            }
        }
    }

    /**
     * Replaces the given loading view in inflateContainer with a white UnconnectView. Its reload
     * click goes to a ClickDispatcher bound to this activity, the view and mid. The view is
     * clickable, so it consumes touches instead of passing them to views behind it.
     */
    public final void showUnconnectView(final Context context, final String mid, final LoadingView loadingView) {
        Intrinsics.checkNotNullParameter(context, "context");
        final ViewGroup inflateContainer = this.inflateContainer;
        if (inflateContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fl_inflate_view");
            throw null;
        }
        inflateContainer.removeView((View)loadingView);
        final UnconnectView unconnectView = new UnconnectView(context);
        unconnectView.setClickable(true);
        unconnectView.setBackgroundColor(Color.WHITE);
        final ViewGroup inflateContainer2 = this.inflateContainer;
        if (inflateContainer2 != null) {
            inflateContainer2.addView((View)unconnectView);
            unconnectView.setReloadListener(new ClickDispatcher(this, unconnectView, mid, 9));
        }
        else {
            Intrinsics.throwUninitializedPropertyAccessException("fl_inflate_view");
            throw null;
        }
    }

    @Override
    public final void onActivityResult(final int n, final int n2, final Intent intent) {
        super.onActivityResult(n, n2, intent);
        // Handles only request code 100 with a "setroot" extra. The same intent is passed up as
        // RESULT_OK and this activity closes too; other results get no handling here.
        if (n == 100 && intent != null && intent.hasExtra("setroot")) {
            this.setResult(-1, intent);
            this.finish();
        }
    }

    @Override
    public final void onConfigurationChanged(final Configuration configuration) {
        Intrinsics.checkNotNullParameter(configuration, "newConfig");
        super.onConfigurationChanged(configuration);
        // The orientation may have changed, so the side padding is worked out again.
        this.updateListPadding();
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.self = this;
        this.setContentView(R.layout.activity_media_rack_album);
        final View viewById = this.findViewById(R.id.title_bar);
        Intrinsics.checkNotNullExpressionValue(viewById, "findViewById(R.id.title_bar)");
        this.titleBar = (BaseGlobalToolBar)viewById;
        final View viewById2 = this.findViewById(R.id.rv_media_items);
        Intrinsics.checkNotNullExpressionValue(viewById2, "findViewById(R.id.rv_media_items)");
        this.mediaList = (RecyclerView)viewById2;
        final View viewById3 = this.findViewById(R.id.fl_inflate_view);
        Intrinsics.checkNotNullExpressionValue(viewById3, "findViewById(R.id.fl_inflate_view)");
        this.inflateContainer = (ViewGroup)viewById3;
        final Intent intent = this.getIntent();
        final String stringExtra = intent.getStringExtra("title");
        final String stringExtra2 = intent.getStringExtra("mid");
        String title;
        // A missing title or mid becomes an empty string, so the toolbar and the loader always get
        // non-null values.
        if (stringExtra != null) {
            title = stringExtra;
        }
        else {
            title = "";
        }
        String mid;
        if (stringExtra2 != null) {
            mid = stringExtra2;
        }
        else {
            mid = "";
        }
        this.bookListType = this.getIntent().getIntExtra("bookListType", this.bookListType);
        String stringExtra3;
        if (this.getIntent().hasExtra("channelId")) {
            stringExtra3 = this.getIntent().getStringExtra("channelId");
            // hasExtra only shows that the key exists; a null value stored under it fails this
            // check.
            Intrinsics.checkNotNull(stringExtra3);
        }
        else {
            stringExtra3 = this.channelId;
        }
        this.channelId = stringExtra3;
        final Serializable serializableExtra = this.getIntent().getSerializableExtra("detail");
        ElementDetail detail;
        if (serializableExtra instanceof ElementDetail) {
            detail = (ElementDetail)serializableExtra;
        }
        else {
            detail = null;
        }
        // Without a detail the activity closes before the list, the loader or the receivers are
        // set up.
        if (detail == null) {
            this.finish();
            return;
        }
        this.detail = detail;
        final BaseGlobalToolBar titleBar = this.titleBar;
        if (titleBar != null) {
            titleBar.setBtnBackMode(title);
            final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            final RecyclerView mediaList = this.mediaList;
            if (mediaList != null) {
                mediaList.setLayoutManager(mLayoutManager);
                this.updateListPadding();
                // The loading view is handed to the loader, which runs on its own single-thread
                // executor. shutdown lets that one task finish but refuses any new tasks.
                final LoadingView loadingView = new LoadingView(this.context);
                java.util.concurrent.ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.submit(new AlbumLoader(this, mid, loadingView, 0));
                executor.shutdown();
                // Runs on the main thread right after the load is submitted, so it does not wait
                // for the loader.
                this.mediaRecord = LocalDatabase.findMediaRecord(mid);
                // API 33 and later go through ReceiverCompat, and older versions use the plain
                // call. The same receiver is registered once for each action.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ReceiverCompat.registerReceiver(this, this.playbackReceiver, new IntentFilter("PlayerPlayTime"));
                    ReceiverCompat.registerReceiver(this, this.playbackReceiver, new IntentFilter("PIPClose"));
                }
                else {
                    this.registerReceiver(this.playbackReceiver, new IntentFilter("PlayerPlayTime"));
                    this.registerReceiver(this.playbackReceiver, new IntentFilter("PIPClose"));
                }
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("rv_media_items");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("title_bar");
        throw null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            // One unregister call removes the receiver's registrations for both actions.
            this.unregisterReceiver(this.playbackReceiver);
        }
        catch (final IllegalArgumentException ignored) {
            // Not registered when onCreate finished early for a missing detail
        }
    }
}
