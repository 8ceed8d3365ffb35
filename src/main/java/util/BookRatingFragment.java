package util;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import okio.Buffer;
import okio.Source;

/** Reads what is left of a response body and drops it, so the connection can be reused. */
public final class BookRatingFragment {
    private BookRatingFragment() {
    }

    /** Whether the source reached its end within the time given; a read error counts as no. */
    public static boolean discard(Source source, int timeout, TimeUnit unit) {
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        boolean hadDeadline = source.timeout().hasDeadline();
        long originalDeadline = hadDeadline ? source.timeout().deadlineNanoTime() : 0L;
        source.timeout().deadlineNanoTime(
                hadDeadline && originalDeadline - deadline < 0 ? originalDeadline : deadline);
        Buffer sink = new Buffer();
        try {
            while (System.nanoTime() < deadline) {
                if (source.read(sink, 8192) == -1) {
                    return true;
                }
                sink.clear();
            }
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            if (hadDeadline) {
                source.timeout().deadlineNanoTime(originalDeadline);
            } else {
                source.timeout().clearDeadline();
            }
        }
    }
}
