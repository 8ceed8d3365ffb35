package channel;

import io.grpc.ConnectivityState;
import io.grpc.LoadBalancer;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A client channel as CrashReportHandler puts it into panic state: its log id, the panic flag,
 * the picker in use, and the transport, logger and state that a panic updates.
 */
public class ChannelImpl {
    public static final Logger logger = Logger.getLogger(ChannelImpl.class.getName());
    public String logId;
    public boolean panicMode;
    public boolean idleTimerStopped;
    public boolean resolverStarted = true;
    public LoadBalancer.SubchannelPicker currentPicker;
    public final Transport transport = new Transport();
    public final ChannelLog channelLogger = new ChannelLog();
    public final StateManager stateManager = new StateManager();

    public void stopIdleTimer(boolean permanent) {
        idleTimerStopped = true;
    }

    public void shutdownResolver(boolean restart) {
        resolverStarted = restart;
    }

    /** The transport that holds calls until a picker is given. */
    public static final class Transport {
        public LoadBalancer.SubchannelPicker picker;

        public void updatePicker(LoadBalancer.SubchannelPicker picker) {
            this.picker = picker;
        }
    }

    /** Channel log; level 4 and above are errors. */
    public static final class ChannelLog {
        public void log(int level, String message) {
            logger.log(level >= 4 ? Level.SEVERE : Level.INFO, message);
        }
    }

    /** The channel's connectivity state. */
    public static final class StateManager {
        public ConnectivityState state = ConnectivityState.IDLE;

        public void gotoState(ConnectivityState newState) {
            state = newState;
        }
    }
}
