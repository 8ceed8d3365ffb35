package helpers;

/**
 * Stands in for grpc-core's ManagedChannelImpl.LbHelperImpl (grpc-core is not served): its channel
 * and whether a name-resolution refresh is pending.
 */
public final class ChannelHelper {
    public final Object channel;
    public boolean pending;

    public ChannelHelper(Object channel) {
        this.channel = channel;
    }
}
