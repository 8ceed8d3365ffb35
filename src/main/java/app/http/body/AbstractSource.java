package app.http.body;

import app.cache.EventViewHolder;
import com.android.billingclient.api.x_2;
import okio.ForwardingTimeout;
import okio.Source;
import okio.Timeout;
import okio.BufferedSource;

/**
 * State 6 is terminal: both `abort` and `finishReading` set it, and `finishReading` requires state
 * 5 first.
 */
public abstract class AbstractSource implements Source {
    public final EventViewHolder exchange;
    public final ForwardingTimeout timeout;
    public boolean closed;

    public AbstractSource(EventViewHolder exchange) {
        this.exchange = exchange;
        // Wrapping the socket source's timeout lets `finishReading` detach it later. The cast
        // requires `exchange.source` to be a BufferedSource.
        Timeout delegate = ((BufferedSource) exchange.source).timeout();
        if (delegate == null) {
            throw new IllegalArgumentException("delegate == null");
        }
        ForwardingTimeout forwardingTimeout = new ForwardingTimeout(delegate);
        this.timeout = forwardingTimeout;
    }

    /**
     * Idempotent: once the state is 6, later calls return without notifying the listener again.
     */
    public final void abort() {
        EventViewHolder socketStream = exchange;

        /** If we've already completed the stream, don't bother with any further operations. */
        if (socketStream.state == 6) {
            return;
        }

        socketStream.state = 6;

        x_2 socketListener = (x_2) socketStream.listener;
        if (socketListener != null) {
            socketListener.b(true, false, false);
            socketListener.g(socketStream);
        }
    }

    public final void finishReading() {
        EventViewHolder socketStream = exchange;
        // Reaching the end twice fails here, because the first call already moved the state to 6.
        if (socketStream.state != 5) {
            throw new IllegalStateException("state: " + socketStream.state);
        }

        // Swap out the wrapped timeout and clear it so it no longer applies.
        ForwardingTimeout forwardingTimeout = this.timeout;
        Timeout detached = forwardingTimeout.delegate();
        forwardingTimeout.setDelegate(Timeout.NONE);
        detached.clearDeadline();
        detached.clearTimeout();

        socketStream.state = 6;

        x_2 socketListener = (x_2) socketStream.listener;
        if (socketListener != null) {
            // Unlike `abort`, only `g` is called, not `b`.
            socketListener.g(socketStream);
        }
    }

    @Override
    public final Timeout timeout() {
        return timeout;
    }
}
