/*
 * Handles clicks on rows of the track list: mode 0 toggles tracking for the publisher at the
 * clicked row, and any other mode opens its detail screen. The row index comes from the view's
 * tag, and both paths read the same entry in the adapter's fragment.tracks array.
 */
package app.bookcase3;

import android.content.Intent;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import android.view.View;

import com.caldenor.prisaria.TrackDetailActivity;

import java.util.HashMap;

public final class TrackItemClickListener implements View.OnClickListener {
    public final int mode;
    public final TrackListAdapter adapter;

    public TrackItemClickListener(TrackListAdapter adapter, int mode) {
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                // The tag must hold the position as text; a non-numeric tag throws
                // NumberFormatException.
                int pos = Integer.parseInt(view.getTag().toString());
                TrackListAdapter adapter = this.adapter;
                // The current state picks the request: a tracked row sends deleteTrack and an
                // untracked one addTrack, with pos as a string that TrackingTask parses back.
                if (adapter.fragment.tracks[pos].isTracked()) {
                    HashMap params = MapsKt.hashMapOf(TuplesKt.to("taskName", "deleteTrack"));
                    params.put("pos", "" + pos);
                    (new TrackingTask(adapter.fragment)).executeTask(params);
                } else {
                    HashMap params = MapsKt.hashMapOf(TuplesKt.to("taskName", "addTrack"));
                    params.put("pos", "" + pos);
                    (new TrackingTask(adapter.fragment)).executeTask(params);
                }
                break;
            }
            default: {
                int pos = Integer.parseInt(view.getTag().toString());
                Intent intent = new Intent();
                TrackListAdapter adapter = this.adapter;
                intent.setClass(adapter.fragment.context, TrackDetailActivity.class);
                intent.putExtra("bookListType", adapter.fragment.bookListType);
                intent.putExtra("publisherId", adapter.fragment.tracks[pos].getOwnerId());
                intent.putExtra("publisherName", adapter.fragment.tracks[pos].getPublisher());
                intent.putExtra("tracked", adapter.fragment.tracks[pos].isTracked());
                intent.putExtra("channelId", adapter.fragment.tracks[pos].getChannelId());
                // Started for a result with request code 100, so the fragment receives the detail
                // screen's result in onActivityResult.
                adapter.fragment.startActivityForResult(intent, 100);
                break;
            }
        }
    }
}
