package app.remote;

import app.channel.ChannelWrapper;
import app.data.sync.TaggedHolder;

/**
 * Stands in for the connectivity callbacks of Firestore's GrpcCallProvider (kind 1 the attempt timer, 2 a state change) (Firestore is not served), under the name app/data/sync/TaggedHolder uses.
 * No Firestore client is built here, so no channel ever reports: each hands the channel back to the provider.
 */
public final class ConnectivityListener implements Runnable {
    public final TaggedHolder provider;
    public final ChannelWrapper channel;
    public final int kind;

    public ConnectivityListener(TaggedHolder provider, ChannelWrapper channel, int kind) {
        this.provider = provider;
        this.channel = channel;
        this.kind = kind;
    }

    @Override
    public void run() {
        provider.onConnectivityChanged(channel);
    }
}
