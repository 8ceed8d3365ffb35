package rpcchannel;

/**
 * Stands in for grpc-core's name-resolution refresh that the load-balancer helper queues (kind 3;
 * grpc-core is not served): the helper's pending request is taken; there is no name resolver to
 * refresh here.
 */
public final class ChannelTask implements Runnable {
    public final helpers.ChannelHelper helper;
    public final int kind;

    public ChannelTask(helpers.ChannelHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public void run() {
        helper.pending = false;
    }
}
