package balancing;

import io.grpc.ConnectivityState;
import io.grpc.ConnectivityStateInfo;

import java.util.HashMap;

import helpers.ChannelHelper;

/**
 * Stands in for grpc's RoundRobinLoadBalancer (grpc-core is not served): its subchannels by
 * address group, its helper, each subchannel's state and the state aggregated from them (READY
 * if any is ready, else CONNECTING if any connects, else IDLE or TRANSIENT_FAILURE).
 */
public final class SubchannelBalancer {
    private static final HashMap<Object, StateRef> STATES = new HashMap<>();

    public final HashMap subchannels = new HashMap();
    public final ChannelHelper helper;
    public ConnectivityState state = ConnectivityState.IDLE;

    public SubchannelBalancer(ChannelHelper helper) {
        this.helper = helper;
    }

    public static synchronized StateRef stateOf(Object subchannel) {
        StateRef ref = STATES.get(subchannel);
        if (ref == null) {
            ref = new StateRef(ConnectivityStateInfo.forNonError(ConnectivityState.IDLE));
            STATES.put(subchannel, ref);
        }
        return ref;
    }

    public void updateState() {
        boolean connecting = false;
        boolean idle = false;
        for (Object subchannel : subchannels.values()) {
            ConnectivityState each = stateOf(subchannel).info.getState();
            if (each == ConnectivityState.READY) {
                state = ConnectivityState.READY;
                return;
            }
            connecting |= each == ConnectivityState.CONNECTING;
            idle |= each == ConnectivityState.IDLE;
        }
        state = connecting ? ConnectivityState.CONNECTING : idle ? ConnectivityState.IDLE : ConnectivityState.TRANSIENT_FAILURE;
    }
}
