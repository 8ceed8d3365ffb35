/*
 * Provider that builds a TransportScheduler from five injected providers, one per constructor
 * argument. Each get call asks every provider for an instance and constructs a new scheduler.
 * Whether dependencies are shared between schedulers depends on those providers.
 */
package app.transport;

import java.util.concurrent.Executor;

import javax.inject.Provider;
import app.inject.InstanceProvider;
import app.transport.events.EventStore;
import app.transport.runtime.SynchronizerProvider;
import app.transport.sync.Synchronizer;
import com.google.android.datatransport.runtime.time.Clock;
import app.transport.upload.Uploader;

public final class TransportSchedulerFactory implements Provider {
    public final InstanceProvider executorProvider;
    public final InstanceProvider eventStoreProvider;
    public final SynchronizerProvider synchronizerProvider;
    public final InstanceProvider uploaderProvider;
    public final InstanceProvider clockProvider;

    /**
     * The unnamed providers map in order: the first is the executor, the second the event store,
     * the third the uploader and the fourth the clock.
     */
    public TransportSchedulerFactory(InstanceProvider provider, InstanceProvider provider2, SynchronizerProvider synchronizerProvider, InstanceProvider provider3, InstanceProvider provider4) {
        this.executorProvider = provider;
        this.eventStoreProvider = provider2;
        this.synchronizerProvider = synchronizerProvider;
        this.uploaderProvider = provider3;
        this.clockProvider = provider4;
    }

    @Override
    public final Object get() {
        // Each cast throws ClassCastException if a provider returns another type; the casts follow
        // the constructor's argument order.
        Executor executor = (Executor) this.executorProvider.get();
        EventStore eventStore = (EventStore) this.eventStoreProvider.get();
        Synchronizer synchronizer = (Synchronizer) this.synchronizerProvider.get();
        Uploader uploader = (Uploader) this.uploaderProvider.get();
        Clock clock = (Clock) this.clockProvider.get();
        return new TransportScheduler(executor, eventStore, synchronizer, uploader, clock);
    }
}
