/*
 * Holds the executor, event store, synchronizer, uploader and clock used to schedule transport
 * work. The constructor only stores them, and TransportSchedulerFactory supplies them.
 */
package app.transport;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import app.transport.events.EventStore;
import app.transport.runtime.TransportRuntime;
import app.transport.sync.Synchronizer;
import com.google.android.datatransport.runtime.time.Clock;
import app.transport.upload.Uploader;

public final class TransportScheduler implements Scheduler {
    /**
     * The logger is named after TransportRuntime rather than this class, so its output appears
     * under that name.
     */
    public static final Logger logger = Logger.getLogger(TransportRuntime.class.getName());
    public final Executor executor;
    public final EventStore eventStore;
    public final Synchronizer synchronizer;
    public final Uploader uploader;
    public final Clock clock;

    public TransportScheduler(Executor executor, EventStore eventStore, Synchronizer synchronizer, Uploader uploader, Clock clock) {
        this.executor = executor;
        this.eventStore = eventStore;
        this.synchronizer = synchronizer;
        this.uploader = uploader;
        this.clock = clock;
    }
}
