/*
 * Reads a connection preface, then frames, each passed to a handler.
 */
package app.net.http2;

import java.io.Closeable;

public interface FrameReader extends Closeable {
    public abstract void readPreface();

    public abstract boolean nextFrame(BookRatingFragment handler);
}
