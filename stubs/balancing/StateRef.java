package balancing;

import io.grpc.ConnectivityStateInfo;

/** Stands in for grpc's RoundRobinLoadBalancer.Ref (not served): a subchannel's last state. */
public final class StateRef {
    public ConnectivityStateInfo info;

    public StateRef(ConnectivityStateInfo info) {
        this.info = info;
    }
}
