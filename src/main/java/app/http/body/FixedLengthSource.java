/*
 * Reads a response body whose length is known in advance from the exchange's source, counting
 * bytesRemaining down to zero. Reaching zero, in the constructor or in read, calls finishReading,
 * which moves the exchange from state 5 to 6. A stream that ends early aborts the exchange and
 * throws ProtocolException. Closing with bytes still left first tries to discard them, and aborts
 * the exchange if that fails.
 */
package app.http.body;

import app.cache.EventViewHolder;
import java.io.IOException;
import java.net.ProtocolException;
import java.util.concurrent.TimeUnit;
import okio.Buffer;
import okio.BufferedSource;
import util.BookRatingFragment;

/** An HTTP body with a fixed length specified in advance. */
public final class FixedLengthSource extends AbstractSource {
    public final EventViewHolder exchange2;
    public long bytesRemaining;

    public FixedLengthSource(EventViewHolder exchange, long length) {
        super(exchange);
        this.exchange2 = exchange;
        bytesRemaining = length;
        // A zero-length body is finished at once, so read then returns -1 without touching the
        // source.
        if (bytesRemaining == 0) {
            finishReading();
        }
    }

    @Override
    public final long read(Buffer sink, long byteCount) {
        if (byteCount < 0) throw new IllegalArgumentException(("byteCount < 0: " + byteCount));
        if (closed) throw new IllegalStateException("closed");
        if (bytesRemaining == 0) return -1;

        // The request is clamped to bytesRemaining: with 10 bytes left and 8192 asked, only 10 are
        // read, never bytes past this body.
        long read = ((BufferedSource) exchange2.source).read(sink, Math.min(bytesRemaining, byteCount));
        if (read == -1) {
            abort(); // The server didn't supply the promised content length.
            ProtocolException e = new ProtocolException("unexpected end of stream");
            // sneakyThrow lets the checked exception escape read, which declares none.
            throw sneakyThrow(e);
        }

        bytesRemaining -= read;
        if (bytesRemaining == 0) {
            finishReading();
        }
        return read;
    }

    @Override public final void close() {
        if (closed) {
            return;
        }

        if (bytesRemaining != 0) {
            TimeUnit timeUnit = TimeUnit.MILLISECONDS;
            boolean discarded = false;
            try {
                discarded = BookRatingFragment.discard(this, 100, timeUnit);
            } catch (Exception e) {
                // An IOException can still surface here without being declared.
                if (!(e instanceof IOException)) {
                    throw e;
                }
                discarded = false;
            }

            if (!discarded) {
                abort();
            }
        }
        closed = true;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
