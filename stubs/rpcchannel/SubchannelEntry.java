package rpcchannel;

import io.grpc.EquivalentAddressGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for grpc-core's ManagedChannelImpl.SubchannelImpl (grpc-core is not served): its
 * channel, whether it was started, its address groups, and a request to connect, which a
 * subchannel that was never started has nothing to do for.
 */
public final class SubchannelEntry {
    public final ChannelCore channel;
    public boolean started;
    public List<EquivalentAddressGroup> addressGroups = new ArrayList<>();

    public SubchannelEntry(ChannelCore channel) {
        this.channel = channel;
    }

    public void requestConnection() {
        channel.syncContext.throwIfNotInThisSynchronizationContext();
    }
}
