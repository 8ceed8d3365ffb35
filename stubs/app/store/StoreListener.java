package app.store;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.atomic.AtomicBoolean;

import app.data.sync.TaggedHolder;
import async.LocalDataSource;

/**
 * Stands in for Firestore's credential change listener (Firestore is not served), under the name app/data/sync/TaggedHolder uses.
 * No Firestore client is built here, so no credential ever changes.
 */
public final class StoreListener {
    public StoreListener(TaggedHolder client, AtomicBoolean initialized, TaskCompletionSource firstUser, LocalDataSource queue) {
    }
}
