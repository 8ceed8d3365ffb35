package app.channel;

import io.grpc.ConnectivityState;

/**
 * Stands in for the gRPC channel that Firestore's GrpcCallProvider watches (Firestore is not served), under the name app/data/sync/TaggedHolder uses.
 * No Firestore client is built here, so its state stays IDLE and no change is ever reported.
 */
public class ChannelWrapper {
    public final Channel channel = new Channel();

    public void notifyWhenStateChanged(ConnectivityState source, Runnable callback) {
    }

    public static final class Channel {
        public ConnectivityState getState() {
            return ConnectivityState.IDLE;
        }
    }
}
