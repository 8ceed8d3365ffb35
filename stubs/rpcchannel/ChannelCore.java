package rpcchannel;

import io.grpc.SynchronizationContext;

/**
 * Stands in for grpc-core's ManagedChannelImpl (grpc-core is not served; grpc-api is): the
 * synchronization context its load-balancing work runs in. TaggedHolder's subchannel listener
 * reaches it; no channel is built here.
 */
public final class ChannelCore {
    public final SynchronizationContext syncContext = new SynchronizationContext((thread, error) -> {
        throw new IllegalStateException(error);
    });
}
