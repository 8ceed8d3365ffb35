package channel;

import io.grpc.LoadBalancer;
import io.grpc.Status;

/**
 * The picker a channel takes when it panics: every call is dropped with the uncaught error.
 */
public final class PanicPicker extends LoadBalancer.SubchannelPicker {
    public final LoadBalancer.PickResult panicResult;

    public PanicPicker(Throwable th) {
        this.panicResult = LoadBalancer.PickResult.withDrop(
                Status.INTERNAL.withDescription("Panic! This is a bug!").withCause(th));
    }

    @Override
    public LoadBalancer.PickResult pickSubchannel(LoadBalancer.PickSubchannelArgs args) {
        return panicResult;
    }
}
