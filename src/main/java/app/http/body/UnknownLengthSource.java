/*
 * Reads a response body that ends only when the exchange's source returns -1. That first -1 sets
 * endOfStream and calls finishReading, and closing earlier aborts the exchange.
 */
package app.http.body;

import app.cache.EventViewHolder;
import okio.Buffer;
import okio.BufferedSource;

/** An HTTP message body terminated by the end of the underlying stream. */
public final class UnknownLengthSource extends AbstractSource {
    public final EventViewHolder exchange3;
    public boolean endOfStream;

    public UnknownLengthSource(EventViewHolder exchange) {
        super(exchange);
        this.exchange3 = exchange;
    }

    @Override public final long read(Buffer sink, long byteCount) {
        if (byteCount < 0) {
            throw new IllegalArgumentException(("byteCount < 0: " + byteCount));
        }
        if (closed) {
            throw new IllegalStateException("closed");
        }
        // Later reads return here, so finishReading, which throws once the state has left 5, runs
        // only once.
        if (endOfStream) {
            return -1;
        }

        // byteCount is passed through unclamped, since no length bounds the body.
        long read = ((BufferedSource) exchange3.source).read(sink, byteCount);
        if (read == -1) {
            endOfStream = true;
            finishReading();
            return -1;
        }

        return read;
    }

    @Override public final void close() {
        if (closed) {
            return;
        }

        if (!endOfStream) {
            abort();
        }
        closed = true;
    }
}
