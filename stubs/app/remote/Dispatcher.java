package app.remote;

import android.content.Context;

import app.auth.LocalCache;
import app.auth.RemoteConnection;
import app.info.LogTag;
import async.LocalDataSource;

/**
 * Stands in for Firestore's Datastore (its calls to the backend) (Firestore is not served), under the name app/data/sync/TaggedHolder uses.
 * No Firestore client is built here, so no call is made.
 */
public class Dispatcher {
    public Dispatcher(LogTag databaseInfo, Context context, LocalCache authProvider, RemoteConnection appCheckProvider, ChannelSource metadataProvider, LocalDataSource queue) {
    }
}
