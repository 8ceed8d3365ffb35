/*
 * Holds one transport's settings: socket factory, connection spec, keep-alive, header-list and
 * window sizes. It also fixes a message cap of 4194304 bytes (4 × 1024 × 1024). A null executor or
 * scheduler means the shared one is borrowed from SharedResourceHolder, and the two usingShared
 * flags record that so close returns exactly what was borrowed.
 */
package net.renvanix;

import com.google.common.base.Preconditions;
import rpc.GrpcUtil;
import rpc.KeepAliveState;
import rpc.SharedResourceHolder;
import rpc.TransportTracerFactory;
import tls.ConnectionSpec;

import java.io.Closeable;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

import javax.net.ssl.SSLSocketFactory;

public final class TransportOptions implements Closeable {
    public final ConnectionSpec connectionSpec;
    public final Executor executor;
    public final boolean keepAliveEnabled;
    public final KeepAliveState keepAliveState;
    public final long keepAliveTimeNanos;
    public final int maxHeaderListSize;
    public final int maxMessageSize;
    public final ScheduledExecutorService scheduler;
    public final SSLSocketFactory sslSocketFactory;
    public boolean shutdown;
    public final TransportTracerFactory transportTracerFactory;
    public final boolean usingSharedExecutor;
    public final boolean usingSharedScheduler;
    public final int windowSize;

    public TransportOptions(Executor executor, ScheduledExecutorService scheduledExecutorService, SSLSocketFactory sslSocketFactory, ConnectionSpec connectionSpec, boolean keepAliveEnabled, long keepAliveTime, long keepAliveTimeNanos, int maxHeaderListSize, int windowSize, TransportTracerFactory transportTracerFactory) {
        // The flag must be set before the field, since it decides whether the shared timer service
        // is taken or the given scheduler is used.
        this.usingSharedScheduler = scheduledExecutorService == null;
        this.scheduler = this.usingSharedScheduler ? (ScheduledExecutorService) SharedResourceHolder.get(GrpcUtil.TIMER_SERVICE) : scheduledExecutorService;
        this.sslSocketFactory = sslSocketFactory;
        this.connectionSpec = connectionSpec;
        this.maxMessageSize = 4194304;
        this.keepAliveEnabled = keepAliveEnabled;
        // keepAliveTime only seeds KeepAliveState, while keepAliveTimeNanos is stored as passed;
        // the two arguments are independent.
        this.keepAliveState = new KeepAliveState(keepAliveTime);
        this.keepAliveTimeNanos = keepAliveTimeNanos;
        this.maxHeaderListSize = maxHeaderListSize;
        this.windowSize = windowSize;
        this.usingSharedExecutor = executor == null;
        Preconditions.checkNotNull(transportTracerFactory, "transportTracerFactory");
        this.transportTracerFactory = transportTracerFactory;
        if (this.usingSharedExecutor) {
            this.executor = (Executor) SharedResourceHolder.get(ItemClickListener.SHARED_EXECUTOR);
        }
        else {
            this.executor = executor;
        }
    }

    @Override
    public final void close() {
        // close is idempotent, so each shared resource is released at most once. Executors
        // supplied by the caller are left untouched.
        if (this.shutdown) {
            return;
        }
        this.shutdown = true;
        if (this.usingSharedScheduler) {
            SharedResourceHolder.release(GrpcUtil.TIMER_SERVICE, this.scheduler);
        }
        if (this.usingSharedExecutor) {
            SharedResourceHolder.release(ItemClickListener.SHARED_EXECUTOR, this.executor);
        }
    }

}
