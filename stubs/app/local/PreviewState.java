package app.local;

import android.content.Context;

/**
 * Stands in for Firestore's ConnectivityMonitor (Firestore is not served), under the name app/data/sync/TaggedHolder uses.
 * No Firestore client is built here, so it reports nothing.
 */
public class PreviewState {
    public final Context context;

    public PreviewState(Context context) {
        this.context = context;
    }
}
