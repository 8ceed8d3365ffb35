package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.bookcase3.CollectionsFragment;
import app.bookcase3.TrackFragment;

/**
 * Reloads a favorites list when one of the broadcasts its owner registered for arrives. kind 1
 * owns a CollectionsFragment, any other kind a TrackFragment.
 */
public final class StatusChangeReceiver extends BroadcastReceiver {
    public final Object owner;
    public final int kind;

    public StatusChangeReceiver(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (kind == 1) {
            ((CollectionsFragment) owner).loadCollections();
        } else {
            ((TrackFragment) owner).loadTrackList();
        }
    }
}
