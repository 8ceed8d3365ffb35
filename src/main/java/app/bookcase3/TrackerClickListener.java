/*
 * Acts directly on TrackFragment's listener, fab, views and dialog, which must all be set before
 * the matching button is clicked.
 */
package app.bookcase3;

import android.view.View;

/**
 * One click listener for several track-screen buttons. Mode 0 turns on editing, 1 retries
 * loading, and any other value dismisses the dialog.
 */
public final class TrackerClickListener implements View.OnClickListener {
    public final int mode;
    public final TrackFragment owner;

    public TrackerClickListener(TrackFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                TrackFragment owner = this.owner;
                owner.listener.setEditable(true);
                owner.fab.setVisibility(View.GONE);
                break;
            }
            case 1: {
                TrackFragment owner = this.owner;
                // The offline view is hidden and the loading bar shown before loadTrackList
                // starts, so progress is visible during the request.
                owner.unconnectView.setVisibility(View.GONE);
                owner.loadingBar.setVisibility(View.VISIBLE);
                owner.loadTrackList();
                break;
            }
            // Mode 2 and the default act the same.
            case 2:
                owner.dialog.dismiss();
                break;
            default:
                owner.dialog.dismiss();
                break;
        }
    }
}
